/*
 * Lists the saved wheel results, with the date and title on top and the chosen option below.
 * asReversed gives a reversed view of the loaded list, so the last result saved comes first.
 */
package com.telnoza.fvft.turntable

import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R
import common.decision.turntable.feature.store.ResultStore
import common.decision.turntable.feature.store.TurntableResult

/** The wheel's saved results, newest first: date and decision over the chosen option. */
class TurntableHistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        listScreen(getString(R.string.history), object : BaseQuickAdapter<TurntableResult, BaseViewHolder>(
            R.layout.item_text, ResultStore.loadResults().asReversed()) {
            override fun convert(helper: BaseViewHolder, item: TurntableResult) {
                helper.setText(R.id.tv_text, "${item.date}  ${item.title}").setText(R.id.tv_sub, item.desc)
            }
        })
    }
}
