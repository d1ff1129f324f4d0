package com.telnoza.fvft.turntable

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R
import common.decision.turntable.feature.store.ResultStore
import common.decision.turntable.feature.store.TurntableResult

/** The wheel's saved results, newest first: date and decision over the chosen option. */
class TurntableHistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).setText(R.string.history)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : BaseQuickAdapter<TurntableResult, BaseViewHolder>(R.layout.item_text,
                ResultStore.loadResults().asReversed()) {
                override fun convert(helper: BaseViewHolder, item: TurntableResult) {
                    helper.setText(R.id.tv_text, "${item.date}  ${item.title}").setText(R.id.tv_sub, item.desc)
                }
            }
        }
    }
}
