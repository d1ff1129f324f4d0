/*
 * Lets the user pick one of four styles in a fixed two-column grid and returns the choice to the
 * caller. initView builds the list from the incoming "style" extra. onStyleItemClick moves the
 * selection and records its index in selectedPosition. onSaveClick then sends the style number at
 * that index back with result code 103. The list, the adapter and selectedPosition are shared
 * between these handlers, so both click handlers rely on initView having run first.
 */
package com.telnoza.fvft.timer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.app.ui.base.BaseActivity
import com.th.bus.today.R
import common.data.core.model.StyleItem
import app.util.core.UiUtils
import app.util.common.StatusBarUtils

class StyleSelectActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_style_select

    private var styleAdapter: StyleAdapter? = null
    private var styleList: ArrayList<StyleItem>? = null
    /**
     * Starts at the style that came in marked selected (the first item when none did).
     */
    private var selectedPosition = 0

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_style_top))
        StatusBarUtils.setLightMode(this, true)

        // A missing extra reads as 0, which matches no item, so no item starts marked.
        val style = intent.getIntExtra("style", 0)
        styleList = arrayListOf(
            StyleItem(1, R.mipmap.style_cover_1, style == 1),
            StyleItem(2, R.mipmap.style_cover_2, style == 2),
            StyleItem(3, R.mipmap.style_cover_3, style == 3),
            StyleItem(4, R.mipmap.style_cover_4, style == 4)
        )
        // For example, an incoming style of 3 marks the third item and gives index 2.
        selectedPosition = styleList!!.indexOfFirst { it.isSelected }.coerceAtLeast(0)

        // Scrolling is turned off, since the four items fill two rows of two.
        val layoutManager: GridLayoutManager = object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = layoutManager
        styleAdapter = StyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = styleAdapter
        styleAdapter?.setNewData(styleList)
        styleAdapter?.onItemClickListener = OnItemClickListener { adapter, view, position ->
            onStyleItemClick(
                adapter,
                view,
                position
            )
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { onSaveClick(it) }
    }

    override fun initData() {

    }

    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedPosition = position
        val styleItems = styleList!!
        for (item in styleItems) {
            item.isSelected = false
        }
        // Every item was just cleared, so this toggle always leaves the tapped item selected. The
        // whole list is redrawn so the old mark disappears.
        styleItems[position].isSelected = !styleItems[position].isSelected
        styleAdapter?.notifyDataSetChanged()
    }

    private fun onSaveClick(view: View) {
        UiUtils.runAfterCheck(this@StyleSelectActivity) {
            val intent = Intent()
            // If the user never tapped and no style came in marked, this returns style 1.
            intent.putExtra("selectStyle", styleList!![selectedPosition].style)
            setResult(103, intent)
            finish()
        }

    }

    private fun onBackClick(view: View) {
        finish()
    }
}
