package com.cookbook.goods.adapter

import android.app.Activity
import app.ui.core.cookbook.GoodsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R

class GoodsAdapter(private val activity: Activity) : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_goods) {
    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        TODO()
    }
}
