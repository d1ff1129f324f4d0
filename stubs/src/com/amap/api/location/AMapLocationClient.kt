// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson

/**
 * Locates once per start: the device's last known fix (gps, then network), named by the nearest place of
 * amap/location_cities.json. Errors: 12 without a location permission, 4 without a fix.
 */
class AMapLocationClient(private val context: Context) {
    private class Place(val lat: Double, val lng: Double, val province: String, val city: String,
                        val district: String, val adCode: String, val cityCode: String)

    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    /**
     * Each call posts exactly one result and never reads the stored option, unlike the AMap SDK,
     * which by default keeps reporting at an interval until stopLocation.
     */
    fun startLocation() {
        handler.post { listener?.onLocationChanged(locate()) }
    }

    fun stopLocation() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun locate(): AMapLocation {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return AMapLocation(12, "缺少定位权限")
        val manager = context.getSystemService(LocationManager::class.java)
        val fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?: return AMapLocation(4, "no fix")
        val p = places.minBy { (it.lat - fix.latitude).let { d -> d * d } + (it.lng - fix.longitude).let { d -> d * d } }
        return AMapLocation(0, "success", p.province, p.city, p.cityCode, p.district, p.adCode)
    }

    private companion object {
        val places: List<Place> by lazy {
            AMapLocationClient::class.java.classLoader!!.getResourceAsStream("amap/location_cities.json")!!.reader()
                .use { Gson().fromJson(it, Array<Place>::class.java).toList() }
        }
    }
}
