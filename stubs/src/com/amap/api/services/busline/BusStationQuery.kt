// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

/** Stations whose names contain query, in city (an adcode); pageNumber counts from 0. */
class BusStationQuery(val queryString: String, val city: String) {
    var pageSize: Int = 20
    var pageNumber: Int = 0
}
