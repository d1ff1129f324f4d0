// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.location

import android.content.Context

class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun startLocation() {
        TODO()
    }

    fun stopLocation() {
    }
}
