// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

import android.content.Context

class BusStationSearch(context: Context, private val query: BusStationQuery) {
    interface OnBusStationSearchListener {
        fun onBusStationSearched(res: BusStationResult?, state: Int)
    }

    private var listener: OnBusStationSearchListener? = null

    fun setOnBusStationSearchListener(listener: OnBusStationSearchListener) {
        this.listener = listener
    }

    fun searchBusStationAsyn() {
        TODO()
    }
}
