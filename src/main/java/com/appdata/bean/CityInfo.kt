package com.appdata.bean

/** A city of the app's table: cid is its adcode. */
class CityInfo(val cid: String, val name: String)
