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

    /** Stations of query.city whose names contain queryString, one page; null when none match. */
    fun searchBusStationAsyn() {
        val found = BusData.stations(query.city).filter { it.busStationName.contains(query.queryString) }
        val res = if (found.isEmpty()) null else BusStationResult(query, BusData.pages(found.size, query.pageSize),
            BusData.page(found, query.pageSize, query.pageNumber))
        BusData.deliver { listener?.onBusStationSearched(res, 1000) }
    }
}
