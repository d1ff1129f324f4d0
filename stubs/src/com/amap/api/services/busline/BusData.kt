// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.services.busline

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The lines and stations of the data file amap/buslines.json, by city (an adcode). */
internal object BusData {
    private class Line(val id: String, val name: String, val stations: List<String>)

    private val cities: Map<String, List<Line>> by lazy {
        javaClass.classLoader!!.getResourceAsStream("amap/buslines.json")!!.reader().use {
            Gson().fromJson(it, object : TypeToken<Map<String, List<Line>>>() {}.type)
        }
    }

    fun lines(city: String): List<BusLineItem> {
        val lines = cities[city].orEmpty()
        val names = lines.flatMap { it.stations }.distinct()
        return lines.map { l ->
            BusLineItem(l.id, l.name, l.stations.first(), l.stations.last(), city,
                l.stations.map { BusStationItem("$city-${names.indexOf(it)}", it, city, emptyList()) })
        }
    }

    /** Each station once, with the lines that pass it. */
    fun stations(city: String): List<BusStationItem> {
        val lines = lines(city)
        return lines.flatMap { it.busStations }.distinctBy { it.busStationId }.map { s ->
            BusStationItem(s.busStationId, s.busStationName, city,
                lines.filter { l -> l.busStations.any { it.busStationId == s.busStationId } })
        }
    }

    fun <T> page(items: List<T>, size: Int, number: Int) = items.drop(size * number).take(size)

    fun pages(count: Int, size: Int) = (count + size - 1) / size

    /** Results arrive later on the main thread, as the SDK's do. */
    fun deliver(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
