// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

/** Lines of city (an adcode) by id, or whose names contain query; pageNumber counts from 0. */
class BusLineQuery(val queryString: String, val category: SearchType, val city: String) {
    enum class SearchType { BY_LINE_ID, BY_LINE_NAME }

    var pageSize: Int = 20
    var pageNumber: Int = 0
}
