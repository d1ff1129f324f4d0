/*
 * Binds each TimeItem to an item_time row. The text is the seconds value followed by a fixed
 * suffix, and the image is the selected or unselected one, chosen by isSelected.
 */
package com.telnoza.fvft.timer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R
import common.data.core.model.TimeItem

class TimeAdapter : BaseQuickAdapter<TimeItem, BaseViewHolder>(R.layout.item_time) {
    override fun convert(helper: BaseViewHolder, item: TimeItem) {
        helper.setText(R.id.tv_time, item.time.toString() + "s后")
        if (item.isSelected) {
            helper.setImageResource(R.id.iv_time_select, R.mipmap.time_selected)
        } else {
            helper.setImageResource(R.id.iv_time_select, R.mipmap.time_unselected)
        }
    }
}
