// Stand-in for BaseRecyclerViewAdapterHelper 3 (not served by a registry): the members this app's
// adapters call, written from those calls.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
