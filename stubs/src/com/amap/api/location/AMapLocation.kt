// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.location

/** A location result: errorCode 0 with the place's names and adcode, or an error code and its text. */
class AMapLocation(
    val errorCode: Int,
    val errorInfo: String,
    val province: String = "",
    val city: String = "",
    val cityCode: String = "",
    val district: String = "",
    val adCode: String = ""
)
