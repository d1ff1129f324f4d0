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

    /** Lines of query.city by id, or whose names contain queryString, one page; null when none match. */
    fun searchBusLineAsyn() {
        val found = BusData.lines(query.city).filter {
            if (query.category == BusLineQuery.SearchType.BY_LINE_ID) it.busLineId == query.queryString
            else it.busLineName.contains(query.queryString)
        }
        val res = if (found.isEmpty()) null else BusLineResult(query, BusData.pages(found.size, query.pageSize),
            BusData.page(found, query.pageSize, query.pageNumber))
        BusData.deliver { listener?.onBusLineSearched(res, 1000) }
    }
}
