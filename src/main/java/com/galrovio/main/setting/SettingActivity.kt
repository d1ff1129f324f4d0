/*
 * Lists the agreement pages. Each row pairs a title string with a preference key, and a tap opens
 * WebActivity with the address stored under that key and the row's title. The adapter and the
 * click handler share the same rows list, so a position maps to the same pair in both.
 */
package com.galrovio.main.setting

import android.os.Bundle
import app.core.data.web.WebActivity
import app.util.core.SpUtils
import com.app.ui.base.BaseActivity
import com.app.ui.base.listScreen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R

/** Rows for the agreement pages the splash stored; each opens in WebActivity. */
class SettingActivity : BaseActivity() {
    private val rows = mutableListOf(
        R.string.user_agreement to "user_agreement",
        R.string.privacy_agreement to "privacy_agreement",
        R.string.sdk_list_agreement to "sdk_list_agreement",
        R.string.detailed_list_agreement to "detailed_list_agreement"
    )

    override fun getLayoutId(): Int = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        val adapter = object : BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.item_text, rows) {
            override fun convert(helper: BaseViewHolder, item: Pair<Int, String>) {
                helper.setText(R.id.tv_text, getString(item.first))
            }
        }
        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
            val (title, key) = rows[position]
            // When nothing is stored under the key, an empty string is passed as the address.
            WebActivity.start(this, SpUtils.getString(key) ?: "", getString(title), 0)
        }
        listScreen(getString(R.string.settings), adapter)
    }

    override fun initData() {
    }
}
