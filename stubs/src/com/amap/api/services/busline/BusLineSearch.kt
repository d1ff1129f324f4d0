// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

import android.content.Context

class BusLineSearch(context: Context, private val query: BusLineQuery) {
    interface OnBusLineSearchListener {
        fun onBusLineSearched(result: BusLineResult?, rCode: Int)
    }

    private var listener: OnBusLineSearchListener? = null

    fun setOnBusLineSearchListener(listener: OnBusLineSearchListener) {
        this.listener = listener
    }

    fun searchBusLineAsyn() {
        TODO()
    }
}
