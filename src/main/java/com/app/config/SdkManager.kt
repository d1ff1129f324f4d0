/*
 * onCreate publishes the instance behind getContext, which SpUtils, ToastUtils and the other
 * helpers rely on, then starts Koin with appModules. initSdk runs separately: it passes a callback
 * to KeyInfro.getAcccount and writes each value received into SpUtils under its own key.
 */
package com.app.config

import android.app.Application
import android.content.Context
import android.util.Log
import app.di.module.appModules
import app.util.core.SpUtils
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.th.bus.today.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The Application: starts Koin and, once the privacy agreement is given, fetches the SDK keys.
 */
class SdkManager : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before startKoin, so anything resolved during startup can already call getContext.
        instance = this
        startKoin {
            androidContext(this@SdkManager)
            modules(appModules)
        }
    }

    /**
     * The ad and push SDKs the keys are for are not part of the app; each key is kept in SpUtils.
     */
    fun initSdk() {
        KeyInfro.getAcccount("jrgj", false, getString(R.string.account_domain), object : AccountCallBack {
            override fun zijieInfro(ak: String, sk: String) {
                SpUtils.putString("zijie_ak", ak)
                SpUtils.putString("zijie_sk", sk)
            }

            override fun baiduInfro(ak: String, sk: String) {
                SpUtils.putString("baidu_ak", ak)
                SpUtils.putString("baidu_sk", sk)
            }

            override fun callshowInfro(appKey: String) {
                SpUtils.putString("callshow_app_key", appKey)
            }

            override fun jishuInfro(appKey: String) {
                SpUtils.putString("jishu_app_key", appKey)
            }

            // A failure only logs, and values stored by an earlier run stay in SpUtils.
            override fun error() {
                Log.e("SdkManager", "account keys not received")
            }
        })
    }

    companion object {
        /**
         * Calling getContext before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SdkManager

        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }
}
