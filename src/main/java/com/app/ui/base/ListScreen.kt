/*
 * Sets up a title bar and a vertical list on an activity whose content view is already set.
 */
package com.app.ui.base

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.th.bus.today.R

/** The shared title bar (title, back) over rv_list, listed through adapter. */
fun Activity.listScreen(title: CharSequence, adapter: RecyclerView.Adapter<*>) {
    // The content must hold tv_title, iv_back and rv_list; otherwise these lookups return null and
    // the calls fail.
    findViewById<TextView>(R.id.tv_title).text = title
    findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    findViewById<RecyclerView>(R.id.rv_list).let {
        it.layoutManager = LinearLayoutManager(this)
        it.adapter = adapter
    }
}
