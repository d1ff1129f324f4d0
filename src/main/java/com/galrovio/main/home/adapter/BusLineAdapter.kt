/*
 * Binds BusLine rows to item_bus_line views and hands taps back through two optional callbacks
 * that the screen sets. The collected state is read from CollectLineStore at bind time and is not
 * kept here. A screen must therefore call notifyDataSetChanged after setData or after changing the
 * store for the rows to update.
 */
package com.galrovio.main.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.data.local.manager.CollectLineStore
import app.core.data.local.model.BusLine
import com.th.bus.today.R

/** Line rows: name, "origin → terminal", and a collect control (blue "已收藏" or grey "收藏"). */
class BusLineAdapter : RecyclerView.Adapter<BusLineAdapter.Holder>() {
    private var lines: List<BusLine> = emptyList()
    private var onItemClick: ((BusLine) -> Unit)? = null
    private var onCollectClick: ((BusLine, Int) -> Unit)? = null

    fun setData(lines: List<BusLine>) {
        // The given list is kept by reference, and setting it does not redraw anything by itself.
        this.lines = lines
    }

    fun setOnItemClick(listener: (BusLine) -> Unit) {
        onItemClick = listener
    }

    /** The Int is 1 when the line is collected (so the tap uncollects), else 0. */
    fun setOnCollectClick(listener: (BusLine, Int) -> Unit) {
        onCollectClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_bus_line, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val line = lines[position]
        val view = holder.itemView
        // collected is captured by the click listener, so the value sent is the state at the last
        // bind. For example, a row bound as collected sends 1 even if the store has changed since.
        val collected = CollectLineStore.isCollected(line.busLineId)
        view.findViewById<TextView>(R.id.tv_text).text = line.busLineName
        view.findViewById<TextView>(R.id.tv_sub).text =
            view.context.getString(R.string.bus_ends, line.originatingStation, line.terminalStation)
        view.findViewById<TextView>(R.id.tv_collect).run {
            setText(if (collected) R.string.bus_collected else R.string.collect)
            setTextColor(context.getColor(if (collected) R.color.COLOR_6185FC else R.color.black3))
            setOnClickListener { onCollectClick?.invoke(line, if (collected) 1 else 0) }
        }
        // While a callback is null, its tap does nothing.
        view.setOnClickListener { onItemClick?.invoke(line) }
    }

    override fun getItemCount(): Int = lines.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
