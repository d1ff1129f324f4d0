// Stand-in for BaseRecyclerViewAdapterHelper 3 (not served by a registry): the members this app's
// adapters call, written from those calls.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder = apply { getView<TextView>(id).text = text }

    fun setImageResource(id: Int, resId: Int): BaseViewHolder = apply { getView<ImageView>(id).setImageResource(resId) }

    /** Visible, or invisible keeping its room. */
    fun setVisible(id: Int, visible: Boolean): BaseViewHolder =
        apply { getView<View>(id).visibility = if (visible) View.VISIBLE else View.INVISIBLE }
}
