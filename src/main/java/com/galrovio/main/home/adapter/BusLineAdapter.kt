package com.galrovio.main.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.data.local.model.BusLine

class BusLineAdapter : RecyclerView.Adapter<BusLineAdapter.Holder>() {
    private var lines: List<BusLine> = emptyList()
    private var onItemClick: ((BusLine) -> Unit)? = null
    private var onCollectClick: ((BusLine, Int) -> Unit)? = null

    fun setData(lines: List<BusLine>) {
        this.lines = lines
    }

    fun setOnItemClick(listener: (BusLine) -> Unit) {
        onItemClick = listener
    }

    fun setOnCollectClick(listener: (BusLine, Int) -> Unit) {
        onCollectClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = TODO()

    override fun onBindViewHolder(holder: Holder, position: Int) = TODO()

    override fun getItemCount(): Int = lines.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
