/*
 * convert refreshes a recycled row from the GoodsItem it now shows, and bind keeps one text
 * watcher of its own per field, tied to that item. Clicks on iv_select and iv_delete go to the
 * adapter's child click listener rather than the row.
 */
package com.cookbook.goods.adapter

import android.app.Activity
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.ui.core.cookbook.GoodsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R

/** The editor's rows: name and amount fields that write into their item, a check mark and a delete icon. */
class GoodsAdapter(private val activity: Activity) : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_goods) {
    init {
        addChildClickViewIds(R.id.iv_select, R.id.iv_delete)
    }

    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        helper.setImageResource(R.id.iv_select, if (item.isChecked) R.mipmap.goods_checked else R.mipmap.goods_unchecked)
        bind(helper.getView(R.id.et_name), item.name) { item.name = it }
        bind(helper.getView(R.id.et_amount), item.amount) { item.amount = it }
    }

    /** A recycled row first drops the watcher (kept in the tag) that wrote into its last item. */
    private fun bind(edit: EditText, text: String, write: (String) -> Unit) {
        // Removed before setText; otherwise the old watcher would copy this item's text into the
        // previous item. On a first bind the tag is null and nothing is removed.
        edit.removeTextChangedListener(edit.tag as TextWatcher?)
        edit.setText(text)
        // Added after setText, so filling the field does not write back. The EditText's tag is
        // reserved for this watcher.
        edit.tag = edit.doAfterTextChanged { write(it.toString()) }
    }
}
