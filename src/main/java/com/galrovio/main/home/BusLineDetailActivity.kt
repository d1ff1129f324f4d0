/*
 * Shows one bus line. initView sets up the list screen and adds an extra header row built from the
 * item layout. initData starts an async search by line ID using the two intent extras; a missing
 * extra becomes an empty string in the query. When the answer arrives, the listener fills the
 * title, the header and the station rows.
 */
package com.galrovio.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.common.ToastUtils
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.busline.BusStationItem
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R

/** A line (extras busLineId, cityCode) found by the map search: its name, ends and stations in order. */
class BusLineDetailActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {
    private lateinit var header: View
    private val adapter = object : BaseQuickAdapter<BusStationItem, BaseViewHolder>(R.layout.item_text) {
        override fun convert(helper: BaseViewHolder, item: BusStationItem) {
            // The station number is the item's position in the adapter data plus one, so the third
            // station shows 3.
            helper.setText(R.id.tv_text, item.busStationName)
                .setText(R.id.tv_sub, getString(R.string.bus_station_no, data.indexOf(item) + 1))
        }
    }

    override fun getLayoutId() = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        listScreen("", adapter)
        // The header is inserted into the list's parent at index 1, after the parent's first
        // child. It reuses item_text, so its two texts match the rows' layout.
        val page = findViewById<View>(R.id.rv_list).parent as ViewGroup
        header = layoutInflater.inflate(R.layout.item_text, page, false)
        page.addView(header, 1)
    }

    override fun initData() {
        val query = BusLineQuery(intent.getStringExtra("busLineId") ?: "", BusLineQuery.SearchType.BY_LINE_ID,
            intent.getStringExtra("cityCode") ?: "")
        BusLineSearch(this, query).run {
            setOnBusLineSearchListener(this@BusLineDetailActivity)
            searchBusLineAsyn()
        }
    }

    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        // With no result or no lines, only the toast shows and the list stays empty. Otherwise
        // only the first line in the answer is used.
        val line = result?.busLines?.firstOrNull() ?: return ToastUtils.showShortToast(getString(R.string.bus_no_line))
        findViewById<TextView>(R.id.tv_title).text = line.busLineName
        header.findViewById<TextView>(R.id.tv_text).text =
            getString(R.string.bus_ends, line.originatingStation, line.terminalStation)
        header.findViewById<TextView>(R.id.tv_sub).text = getString(R.string.bus_station_count, line.busStations.size)
        // The header count and the rows come from the same busStations list. toMutableList hands
        // the adapter its own copy.
        adapter.setNewData(line.busStations.toMutableList())
    }

    companion object {
        /**
         * Puts the two IDs into the extras that initData reads.
         */
        fun start(context: Context, busLineId: String, cityCode: String) {
            context.startActivity(Intent(context, BusLineDetailActivity::class.java)
                .putExtra("busLineId", busLineId).putExtra("cityCode", cityCode))
        }
    }
}
