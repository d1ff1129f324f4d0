// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

class BusLineItem(
    val busLineId: String,
    val busLineName: String,
    val originatingStation: String,
    val terminalStation: String,
    val cityCode: String,
    val busStations: List<BusStationItem>
)
