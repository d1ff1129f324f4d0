/*
 * Lists the lines kept in CollectLineStore using BusLineAdapter. A row tap opens that line's
 * detail screen. The collect control removes the line and reloads the whole list from the store.
 */
package com.galrovio.main.home

import android.os.Bundle
import app.core.data.local.manager.CollectLineStore
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.galrovio.main.home.adapter.BusLineAdapter
import com.th.bus.today.R

/** The collected lines: a tap opens the line, the collect control uncollects it. */
class CollectActivity : BaseActivity() {
    private val adapter = BusLineAdapter()

    override fun getLayoutId() = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        listScreen(getString(R.string.collect), adapter)
        adapter.setOnItemClick { BusLineDetailActivity.start(this, it.busLineId, it.cityCode) }
        adapter.setOnCollectClick { line, _ ->
            CollectLineStore.removeCollect(line)
            // Reloading from the store, rather than dropping one row, keeps the list and the store
            // in step.
            initData()
        }
    }

    override fun initData() {
        adapter.setData(CollectLineStore.getCollects())
        adapter.notifyDataSetChanged()
    }
}
