/*
 * Shows the bus home screen: nearby bus lines, the weather, a location prompt, and links to
 * search, city choice, favorites and settings. Views are wired once, on the first call to initView
 * from onLazyLoad or onHiddenChanged. Data loads through loadHomeData, which starts an async bus
 * station search (results arrive in onBusStationSearched) and a weather request (results arrive
 * through the view model's LiveData into onWeatherResult). The "open location" button checks
 * network, GPS and permissions, then starts a one-shot location observer that reloads the data on
 * success. A single loadingDialog field is shared by all of these paths, so each replaces, shows
 * or dismisses the same dialog.
 */
package com.galrovio.main.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.checkPermissions
import app.common.ext.getLocationPermissions
import app.common.ext.loadBannerAd
import app.core.data.local.manager.CityConfig
import app.core.data.local.manager.CollectLineStore
import app.feature.common.utils.location.LocationManager2
import app.core.data.local.manager.WeatherIcon
import app.core.data.local.model.BusLine
import app.core.data.local.model.WallMsgEvent
import app.core.data.web.WebActivity
import app.util.common.ClickUtils
import app.util.core.SpUtils
import app.util.common.JsonUtils
import app.util.common.LocationCache
import app.util.common.NetworkUtils
import app.util.common.StatusBarUtils
import app.util.common.ToastUtils
import app.util.common.ToolsTime
import app.widget.dialog.LoadingDialog
import com.amap.api.services.busline.BusStationQuery
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.amap.api.services.core.AMapException
import com.galrovio.main.base.BaseFragment
import com.galrovio.main.home.adapter.BusLineAdapter
import com.app.bus.ui.dialog.PermissionDialog as LocationSettingDialog
import com.galrovio.main.setting.SettingActivity
import com.common.bean.LocationEvent
import com.common.bean.weather.MojiWeatherData
import com.common.bean.weather.WeatherResult
import com.th.bus.today.R
import com.app.viewmodel.HomeViewModel
import lib.inject.androidx.viewmodel.ext.android.ViewModelUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashSet
import java.util.Observable
import java.util.Observer

/**
 * Listens for AMap bus station search results through onBusStationSearched, and also implements an
 * empty dialog-dismiss callback.
 */
class BusHomeFragment : BaseFragment<HomeViewModel>(), DialogInterface.OnDismissListener,
    BusStationSearch.OnBusStationSearchListener {
    /**
     * Holds the one loading dialog in use. Any path that shows a new one first dismisses the old
     * one, so no dialog is left on screen with nothing pointing to it.
     */
    private var loadingDialog: LoadingDialog?=null
    /**
     * Buffer reused for every search result. It is cleared before each refill, and only a
     * de-duplicated, shuffled copy of it is handed to the adapter.
     */
    private var busStationList = mutableListOf<BusLine>()

    /**
     * Last weather payload from the "moji" provider. It is stored here but not read anywhere else
     * in this class.
     */
    private var mojiData: MojiWeatherData?=null
    /**
     * A single adapter for the fragment's whole life. Later searches replace its data instead of
     * creating a new adapter.
     */
    private var busLineAdapter = BusLineAdapter()
    /**
     * Guards initView so it runs only once per fragment instance, even though both onLazyLoad and
     * onHiddenChanged(false) call it.
     */
    private var isFirst=false;
    override fun createViewModel(): HomeViewModel {
        return ViewModelUtils.getViewModel(this, HomeViewModel::class, null, null)
    }
    override fun getLayoutId(): Int {
        return R.layout.ytrendjtg_home_old_layout
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // and click listeners would otherwise be set again on every show.
        if (isFirst) return else isFirst = true
        SpUtils.put("isFirst1", true)
        StatusBarUtils.setPaddingTop(requireActivity(),requireView().findViewById<LinearLayout>(R.id.rl_calendar_top))
        StatusBarUtils.setLightMode(requireActivity(),true)
        EventBus.getDefault().register(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_time).text = ToolsTime.getTodayDate()
        // 设置 RecyclerView 的 LayoutManager 和 Adapter
        requireView().findViewById<RecyclerView>(R.id.rc_bus).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rc_bus).adapter=busLineAdapter
        // A tap opens the line detail screen, passing the line id and city code taken from the
        // tapped item.
        busLineAdapter.setOnItemClick { bean ->
            //点击某一条线路，跳转到详情
            startActivity(Intent(requireActivity(), BusLineDetailActivity::class.java).apply {
                putExtra("busLineId", bean.busLineId)
                putExtra("cityCode", bean.cityCode)
            })
        }
        // A feedType of 1 removes the line from the favorites store, and any other value adds it.
        // Either way, the whole list is redrawn afterwards.
        busLineAdapter.setOnCollectClick { bean, feedType ->
            if(feedType==1){
                CollectLineStore.removeCollect(bean)
                ToastUtils.showShortToast("已取消收藏")
                busLineAdapter.notifyDataSetChanged()
            }else{
                CollectLineStore.addCollect(bean)
                ToastUtils.showShortToast("已收藏")
                busLineAdapter.notifyDataSetChanged()
            }
        }
        // Underline is added to the existing paint flags, so anti-aliasing stays.
        requireView().findViewById<TextView>(R.id.ll_calender_beian).getPaint().apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG } //下划线
        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.ll_calender_beian), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                WebActivity.start(requireContext(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案",1)
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<AppCompatImageView>(R.id.im_home_setting), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                startActivity(Intent(requireActivity(), SettingActivity::class.java))
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<AppCompatTextView>(R.id.im_home_collect), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                startActivity(Intent(requireActivity(), CollectActivity::class.java))
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<RelativeLayout>(R.id.tv_search), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                startActivity(Intent(requireActivity(), SearchActivity::class.java).apply {
                    putExtra("cityCode", CityConfig.getCityCode())
                })
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_top_location), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                CitySelectActivity.start(requireContext(),1)
            }
        })
        // Readiness means network, GPS provider and permissions all pass. When it fails, the first
        // missing piece decides the prompt: no network shows a toast; network without GPS opens
        // the settings dialog; network and GPS without permission asks for permission.
        ClickUtils.setOnClick(requireView().findViewById<AppCompatTextView>(R.id.tv_open), object : ClickUtils.OnClickCallback {
            override fun onClick() {

                // 检测定位是否就绪（网络 + 定位服务是否开启 + 权限是否允许）
                if (checkLocationReady()) {
                    // 已就绪，开始更新定位
                    startLocationUpdate()
                } else {
                    // 定位未就绪，弹出对应的提示或跳转设置/请求权限
                    if (NetworkUtils.isNetworkConnected()) {
                        if (isGpsProviderEnabled()) {
                            requestPermission()
                        } else {
                            showLocationSettingsDialog()
                        }
                    } else {
                        ToastUtils.showToast("请连接网络")
                    }
                }

            }
        })

    }
    /**
     * 检测定位是否就绪
     */
    private fun checkLocationReady(): Boolean {
        // Short-circuits left to right, so GPS and permissions are not checked when there is no
        // network.
        return NetworkUtils.isNetworkConnected() &&
                isGpsProviderEnabled() &&
                hasLocationPermissions()
    }

    /**
     * 开始定位：显示Loading并注册定位监听
     */
    private fun startLocationUpdate() {
        // An old dialog that is still showing is dismissed before the field is overwritten.
        loadingDialog?.let {
            if(it.isShowing)  it.dismiss()
        }
        // 显示Loading
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
        // 注册定位监听并重新定位
        LocationManager2.instance.registerObserver(locationObserver)
        // The observer is registered before the restart, so the location result cannot arrive
        // before anything is listening.
        LocationManager2.instance.restartLocation()

    }
    /**
     * 请求定位权限，授权后开始定位
     */
    private fun requestPermission() {
        // Request code 3 is passed to the permission helper, and location starts only from the
        // callback that runs after the request.
        requireActivity().checkPermissions(getLocationPermissions(), 3) {
            startLocationUpdate()
        }
    }

    /**
     * One-shot listener: it handles a single location update and then removes itself. A later
     * startLocationUpdate must register it again.
     */
    private val locationObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            val temp = (o as LocationManager2).getLocationInfo()
            // State 1 is treated as success and saved to LocationCache. Every other state only
            // closes the loading dialog and shows a failure toast.
            if (temp.state ==1) {
              //定位成功
                LocationCache.saveLocation(temp)
                // 延迟100ms通知定位城市已更新
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().post(LocationEvent(-1,"city_location"))
                }, 100)

                // 定位成功后：已连网络才加载首页数据
                if (NetworkUtils.isNetworkConnected()) {
                    // When online, loadHomeData shows its own loading dialog, which replaces the
                    // one from startLocationUpdate. When offline, that dialog is simply closed.
                    loadHomeData()
                } else loadingDialog?.dismiss()

            } else {
                // 定位异常：关掉Loading，弹提示
                loadingDialog?.let {
                    if (it.isShowing) it.dismiss()
                }

                ToastUtils.showToast("定位失败，请稍后再试！")
            }
            // Runs after both the success and the failure branch, so each registration gets
            // exactly one callback.
            LocationManager2.instance.deleteObserver(this)
        }
    }
    private fun hasLocationPermissions(): Boolean {
        // All three location permissions must be granted; missing any one counts as not ready.
        return hasAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
    }
    private fun hasAllPermissions(vararg permissions: String): Boolean {
        // Returns false at the first denied permission, without checking the rest.
        for(permission in permissions){
            val isDenied = isPermissionDenied(permission)
            if(isDenied){
                return false
            }
        }
        return true
    }
    private fun isPermissionDenied(permission: String): Boolean {
        val checkSelfPermission = ContextCompat.checkSelfPermission(requireContext(), permission)
        // Only an exact PERMISSION_DENIED counts as denied.
        return checkSelfPermission == PackageManager.PERMISSION_DENIED
    }
    private fun isGpsProviderEnabled(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked. A device that has network location but GPS switched
        // off counts as not ready.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    private fun showLocationSettingsDialog() {
        // 创建弹窗实例
        val dialog = LocationSettingDialog()

        // 设置按钮点击监听
        dialog.listener = object : LocationSettingDialog.Listener {
            override fun onConfirm() {
                // 跳转到系统定位设置页面
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 999 is the value that onActivityResult matches to recheck readiness
                // when the user comes back from system settings.
                startActivityForResult(intent, 999)
            }
            override fun onCancel() {

            }
        }

        // 显示弹窗（使用Fragment管理器）
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, it: Intent?) {
        super.onActivityResult(requestCode, resultCode, it)
        // Both 999 and 1000 recheck readiness and start locating only if everything now passes. If
        // anything is still missing, nothing else happens.
        when (requestCode) {
            999 -> {
                // 定位设置返回：定位已就绪则开始定位
                if (checkLocationReady()) {
                    startLocationUpdate()
                }
            }
            1000 -> {
                if (checkLocationReady()) {
                    startLocationUpdate()
                }
            }
        }
    }

    override fun initData() {
        // With no network, neither the banner ad nor the home data is loaded, and nothing is
        // retried from here.
        if (NetworkUtils.isNetworkConnected()) {
            requireActivity().loadBannerAd(requireView().findViewById<FrameLayout>(R.id.fl_container))
            loadHomeData()
        }
    }

    /**
     * Starts both network requests. The bus search and the weather request run independently, and
     * either result may come back first.
     */
    private fun loadHomeData() {
      //获取对应的数据
        searchNearbyBusStations()
        // 定位/权限 没开，显示提示条

        if (checkLocationReady()) {
            // The location hint bar is hidden only when network, GPS and permissions all pass, so
            // it is rechecked on every reload.
            requireView().findViewById<RelativeLayout>(R.id.ll_location).visibility=View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.ll_location).visibility=View.VISIBLE
        }
        // The weather call is sent as a form-encoded request, with the current city code as its
        // only parameter.
        val headers = mutableMapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")
        val params = mutableMapOf<String, Any>("city" to CityConfig.getCityCode())
        viewModel.getWeather(headers,params)

    }

    /**
     * Replaces any loading dialog that is showing, then starts an async station search. The dialog
     * is closed in onBusStationSearched, or right here if creating the search throws
     * AMapException.
     */
    private fun searchNearbyBusStations() {
        // 关闭已有的Loading
        loadingDialog?.let {
            if(it.isShowing)  it.dismiss()
        }
        // 显示Loading
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
        // The search keyword is the fixed cityName value, and the search is limited to the city
        // code from CityConfig.
        val query = BusStationQuery(cityName, CityConfig.getCityCode())
        // Requests only the first page, with up to 8 stations. Each station can contribute several
        // lines.
        query.pageSize = 8
        query.pageNumber = 0
        try {
            val busStationSearch = BusStationSearch(requireActivity(), query)
            busStationSearch.setOnBusStationSearchListener(this)
            busStationSearch.searchBusStationAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
            loadingDialog?.dismiss()
        }
    }

    /**
     * Declared below its first use, but it is still set when the object is built, so it is ready
     * before any search runs.
     */
    private var cityName: String = "公交"

    /**
     * The state code is ignored; only a null result counts as failure. A non-null result with no
     * stations gives the adapter an empty list.
     */
    override fun onBusStationSearched(res:BusStationResult?, state:Int) {
        loadingDialog?.let {
            if(it.isShowing)  loadingDialog?.dismiss()
        }
        if (res != null) {
            //获取站点列表
            val busStations = res.busStations
            // Clearing first means the list shows only the latest search and not lines collected
            // by earlier ones.
            if(busStationList.size>0){
                busStationList.clear()
            }
            for (busStation in busStations) {
                val cityCode = busStation.cityCode
                val busLineItems = busStation.busLineItems
                    for (busLineItem in busLineItems) {
                        // Lines with no start or end station are dropped. For example, 3 stations
                        // each listing lines A and B, where one A has a blank terminal, add 5
                        // entries.
                        if (busLineItem.originatingStation.isNullOrEmpty() || busLineItem.terminalStation.isNullOrEmpty()) {
                            continue
                        }
                        busStationList.add(BusLine(busLineItem.busLineName,
                            busLineItem.busLineId,
                            busLineItem.originatingStation,
                            busLineItem.terminalStation,
                            cityCode,
                            CityConfig.getCityCode()
                        ))
                    }
            }
            println("首页获取到的数据"+JsonUtils.toJson(busStationList))
            //对数据去重处理
            busLineAdapter.setData(removeDuplicateLines(busStationList))
            busLineAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShortToast("对不起，没有搜索到相关数据！")
        }
    }

    // 去重函数（核心逻辑）
    fun removeDuplicateLines(busLines: List<BusLine>): List<BusLine> {
        // 用于记录已经出现过的线路ID
        val seenLineIds = HashSet<String>()
        // 存储去重后的结果
        val result = mutableListOf<BusLine>()

        // The first entry for each busLineId is kept, because HashSet.add returns false for ids
        // already seen. For ids A, B, A, C this keeps A, B, C, then shuffled() returns them in
        // random order, so the list order changes on each reload.
        for (line in busLines) {
            // 如果线路ID未出现过（HashSet能高效检查存在性）
            if (seenLineIds.add(line.busLineId)) {
                result.add(line)
            }
        }
        // 打乱去重后的顺序
        return result.shuffled()
    }

    override fun observeData() {
        // Observed with the fragment as lifecycle owner, so weather results are delivered only
        // while the fragment is at least started.
        viewModel.weatherData.observe(this, androidx.lifecycle.Observer {
            onWeatherResult(it)
        })
     }
    /**
     * Receives either an Exception or a WeatherResult from the view model. Any throw inside,
     * including a failed icon conversion, is caught and reported with the same service-error
     * toast.
     */
    private fun onWeatherResult(it: Any?){
        try {
            loadingDialog?.dismiss()
            // The loading dialog is dismissed before the null check, so even a null update closes
            // it.
            if (it == null) return
            when (it) {
                is Exception -> {
                    ToastUtils.showToast("服务异常，请稍后重试")
                }
                is WeatherResult -> {
                    // 根据数据中的weatherProvider判断数据源
                    when (it.weatherProvider) {
                        "moji" -> {
                            // Only the "moji" provider tag fills the views. Results from other
                            // providers are ignored, and so are moji results with no data.
                            if(it.mojiData==null)return
                            mojiData=it.mojiData
                            // 识别为墨迹天气数据
                            requireView().findViewById<TextView>(R.id.tv_calendar_weather_tem).text = it.mojiData?.condition?.temp + "°"
                            requireView().findViewById<TextView>(R.id.tv_calendar_weather_text).text = it.mojiData?.condition?.condition.toString()
                            // The icon value must be non-null and numeric. A null or non-numeric
                            // value throws, which lands in the catch block below.
                            requireView().findViewById<ImageView>(R.id.iv_calendar_weather_icon).setImageResource(
                                WeatherIcon.getIconRes(it.mojiData?.condition?.icon!!.toInt()))
                            requireView().findViewById<TextView>(R.id.tv_calendar_location).text =
                                it.mojiData?.city?.name.toString()

                        }
                    }
                }
            }
        } catch (e: Exception) {
            loadingDialog?.let {
                it.dismiss()
            }
            ToastUtils.showToast("服务异常，请稍后重试")
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible calls initView, and the isFirst guard makes every call after
        // the first return at once.
        if(!hidden){
             initView()
        }

    }
    /**
     * Closes any showing loading dialog when the fragment pauses, so it does not stay up over
     * another screen.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.let {
            if(it.isShowing)  it.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: WallMsgEvent) {
        // Any WallMsgEvent reloads the home data, but only when the network is up.
        if (NetworkUtils.isNetworkConnected()) {
            loadHomeData()
        }
    }
    /**
     * The first lazy load sets up the views. After that, initView is also reached through
     * onHiddenChanged.
     */
    override fun onLazyLoad() {
        initView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy, while registration happens in initView, so the subscriber
        // stays registered while the view is destroyed and rebuilt.
        EventBus.getDefault().unregister(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // A location result that comes after the view is gone must not reach loadHomeData.
        LocationManager2.instance.deleteObserver(locationObserver)
    }

}
