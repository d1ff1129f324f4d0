/*
 * Keeps one lazily created AMap location client that makes a single high-accuracy fix, with an
 * address, each time it is started, and publishes the outcome to java.util.Observers. The listener
 * writes the result into one shared LocationInfo, sets its state to 1 on success or 0 on failure,
 * notifies observers and then stops the client. Callers register observers, call restartLocation
 * to trigger a fix, and read the data through getLocationInfo.
 */
package app.feature.common.utils.location

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.appdata.bean.CityInfo
import com.appdata.bean.LocationInfo
import com.app.config.SdkManager

import java.util.Observable
import java.util.Observer

import app.data.common.CityCodeMapper

class LocationManager2 private constructor() : Observable() {
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * One object is changed in place for every fix, so fields the current fix does not set keep
     * their values from earlier fixes.
     */
    private var locationInfo: LocationInfo = LocationInfo()

    private val locationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                // 定位成功
                Log.e(TAG, "province:${amapLocation.province}=city:${amapLocation.city}=cityCode:${amapLocation.cityCode}=district${amapLocation.district}")
                val city = amapLocation.city
                // The city goes to CityHolder before the adCode check, so it is saved even when
                // this fix is then reported as a failure.
                CityHolder.saveCity(city)
                if (TextUtils.isEmpty(amapLocation.adCode)) {
                    Log.e(TAG, "失败" + amapLocation.errorInfo)
                    locationInfo.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // Cities matched by name get the fixed codes below instead of adCode, and
                    // their province and district are left as they were.
                    if (amapLocation.city.contains("香港")) {
                        locationInfo.city = amapLocation.city
                        locationInfo.state = 1
                        locationInfo.code = "810000"
                    } else if (amapLocation.city.contains("澳门")) {
                        locationInfo.city = amapLocation.city
                        locationInfo.state = 1
                        locationInfo.code = "820000"
                    } else {
                        locationInfo.province = amapLocation.province
                        locationInfo.city = amapLocation.city
                        locationInfo.district = amapLocation.district
                        locationInfo.state = 1
                        locationInfo.code = amapLocation.adCode
                    }
                    setChanged()
                    notifyObservers()
                }
            } else {
                // 定位失败
                Log.e(TAG, "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                locationInfo.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // Runs after every callback, even a null location, so each start yields at most one
        // notification from this listener.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
        }
    }

    init {
        initLocation()
    }

    fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(SdkManager.getContext())
        mLocationClient.setLocationListener(locationListener)
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否只定位一次
        mLocationOption.isOnceLocation = true
        mLocationOption.isOnceLocationLatest = true
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        // 1000 * 10L gives a 10000 ms HTTP timeout.
        mLocationOption.httpTimeOut = 1000 * 10.toLong()
        mLocationClient.setLocationOption(mLocationOption)

    }

    fun registerObserver(observer: Observer) {
        addObserver(observer)
    }

    /**
     * Stopping first drops any fix in progress; this is the only method here that starts locating,
     * since init only configures the client.
     */
    fun restartLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    /**
     * @return 定位信息
     */
    fun getLocationInfo(): LocationInfo {
        return locationInfo
    }

    companion object {
        private const val TAG = "LocationUtils"
        /**
         * The constructor calls initLocation, so SdkManager.getContext() must be ready before
         * first access.
         */
        val instance: LocationManager2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationManager2()
        }

        init {
            // Runs on the main thread: what 1 reports a failure, and what 2 expects a CityInfo in
            // obj and sets only the city, mapped from its cid.
            Handler(Looper.getMainLooper(), Handler.Callback { it: Message ->
                when (it.what) {
                    1 -> {
                        instance.locationInfo.state = 0
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                    2 -> {
                        val cityInfo = it.obj as CityInfo
                        val cityName = CityCodeMapper.getCityName(cityInfo.cid)
                        Log.e("LocationUtils==",cityName)
                        instance.locationInfo.state = 1
                        instance.locationInfo.city = cityName
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                }

                // Returning true marks every message as handled, including unknown what values.
                true
            }
            )
        }

    }
}
