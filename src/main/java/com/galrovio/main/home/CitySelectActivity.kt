/*
 * Lets the user pick the current city. The first row is a locate row that initData puts in front
 * of the cities from CityCodeMapper, and the click handler tells it apart by position 0. Choosing
 * a city saves it in CityConfig, posts WallMsgEvent and closes. Locating shows a dialog, waits for
 * one location update, caches the location, posts the same event and redraws the rows.
 */
package com.galrovio.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.data.local.manager.CityConfig
import app.core.data.local.model.WallMsgEvent
import app.data.common.CityCodeMapper
import app.feature.common.utils.location.LocationManager2
import app.util.common.LocationCache
import com.app.bus.ui.dialog.LocationDialog
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.appdata.bean.CityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R
import org.greenrobot.eventbus.EventBus
import java.util.Observable
import java.util.Observer

/** A locate row, then the app's cities: either makes a city the chosen one and the home reloads (WallMsgEvent). */
class CitySelectActivity : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.item_text) {
        override fun convert(helper: BaseViewHolder, item: CityInfo) {
            // The current mark follows whatever CityConfig.getCityCode returns at bind time. This
            // is why the rows are rebound after a successful locate.
            helper.setText(R.id.tv_text, item.name)
                .setText(R.id.tv_sub, if (item.cid == CityConfig.getCityCode()) getString(R.string.bus_current) else "")
        }
    }

    override fun getLayoutId() = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        listScreen(getString(R.string.switch_city), adapter)
        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
            if (position == 0) locate() else choose(adapter.getItem(position))
        }
    }

    override fun initData() {
        // The locate row is prepended, so it is always position 0, which the click handler relies
        // on.
        adapter.setNewData((listOf(CityInfo("", getString(R.string.locate))) + CityCodeMapper.cities()).toMutableList())
    }

    private fun choose(city: CityInfo) {
        CityConfig.setCity(city.cid, city.name)
        // CityConfig is written before the event is posted, so whatever handles WallMsgEvent reads
        // the new city.
        EventBus.getDefault().post(WallMsgEvent())
        finish()
    }

    private fun locate() {
        val dialog = LocationDialog()
        dialog.showNow(supportFragmentManager, "location")
        // showNow adds the dialog synchronously, so it already exists when its state is set here.
        dialog.setLocationState(1)
        LocationManager2.instance.registerObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                val info = LocationManager2.instance.getLocationInfo()
                // The observer handles exactly one update. Whatever the state, it removes itself
                // at the end, so later location changes no longer touch this dialog. On info state
                // 1 the city name, or an empty string, goes to the dialog; any other state sets
                // dialog state 3.
                if (info.state == 1) {
                    LocationCache.saveLocation(info)
                    dialog.setLocationState(2, info.city ?: "")
                    EventBus.getDefault().post(WallMsgEvent())
                    adapter.notifyDataSetChanged()
                } else {
                    dialog.setLocationState(3)
                }
                LocationManager2.instance.deleteObserver(this)
            }
        })
        // The observer is registered before the restart so the first update after it is not
        // missed.
        LocationManager2.instance.restartLocation()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, CitySelectActivity::class.java).putExtra("type", type))
        }
    }
}
