/*
 * Searches bus lines by name. The go button reads the input and starts an async search; the
 * listener maps each found line to a BusLine and replaces the adapter's rows. Here the collect
 * control toggles the line in CollectLineStore and then redraws, so each label follows the store.
 */
package com.galrovio.main.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.core.data.local.manager.CityConfig
import app.core.data.local.manager.CollectLineStore
import app.core.data.local.model.BusLine
import app.util.common.ToastUtils
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.galrovio.main.home.adapter.BusLineAdapter
import com.th.bus.today.R

/** Lines whose names contain the input, in the city of the extra cityCode; a tap opens the line. */
class SearchActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {
    private val adapter = BusLineAdapter()

    override fun getLayoutId() = R.layout.activity_search

    override fun initView(savedInstanceState: Bundle?) {
        listScreen(getString(R.string.bus_search), adapter)
        adapter.setOnItemClick { BusLineDetailActivity.start(this, it.busLineId, it.cityCode) }
        adapter.setOnCollectClick { line, collected ->
            if (collected == 1) CollectLineStore.removeCollect(line) else CollectLineStore.addCollect(line)
            // Rebinding every row makes each collect label read the store again, including the one
            // just toggled.
            adapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.tv_go).setOnClickListener { search() }
    }

    override fun initData() {}

    private fun search() {
        val text = findViewById<EditText>(R.id.et_search).text.toString().trim()
        // Blank or space-only input only shows a toast; no search starts.
        if (text.isEmpty()) return ToastUtils.showShortToast(getString(R.string.bus_search_empty))
        // The intent extra wins; without it, the search uses the city saved in CityConfig.
        val city = intent.getStringExtra("cityCode") ?: CityConfig.getCityCode()
        BusLineSearch(this, BusLineQuery(text, BusLineQuery.SearchType.BY_LINE_NAME, city)).run {
            setOnBusLineSearchListener(this@SearchActivity)
            searchBusLineAsyn()
        }
    }

    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        // A null result shows a toast and still clears the list, because orEmpty turns it into no
        // rows.
        if (result == null) ToastUtils.showShortToast(getString(R.string.bus_no_line))
        adapter.setData(result?.busLines.orEmpty().map {
            BusLine(it.busLineName, it.busLineId, it.originatingStation, it.terminalStation, it.cityCode, it.cityCode)
        })
        adapter.notifyDataSetChanged()
    }
}
