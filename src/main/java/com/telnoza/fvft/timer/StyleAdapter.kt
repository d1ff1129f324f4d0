/*
 * Binds each StyleItem to an item_style row, showing its cover image and showing the selection
 * mark only when the item is selected.
 */
package com.telnoza.fvft.timer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R
import common.data.core.model.StyleItem

class StyleAdapter : BaseQuickAdapter<StyleItem, BaseViewHolder>(R.layout.item_style) {
    override fun convert(helper: BaseViewHolder, item: StyleItem) {
        helper.setImageResource(R.id.iv_cover, item.imageRes)
        helper.setVisible(R.id.iv_select, item.isSelected)
    }
}
