/*
 * Runs the splash screen: it stores agreement page URLs, then plays the animation straight away if
 * consent was already recorded, or asks through PermissionHelper first. Starting the animation
 * posts a delayed jump to HomeActivity with the tab index from the launching intent. canJump
 * limits that to one launch, onDestroy clears both handlers so no pending jump fires afterwards,
 * and the back key is swallowed throughout.
 */
package com.th.bus.today.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.amap.api.maps.MapsInitializer
import com.garmedor.app.HomeActivity
import com.ui.main.base.BaseActivity
import com.app.config.SdkManager
import com.th.bus.today.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import core.data.local.PrivacyAgreement
import app.util.core.SpUtils
import core.util.common.ChannelUtil
import core.ui.widget.dialog.privacy.helper.PermissionHelper
import app.network.api.ApiClient as ApiFactory

class SplashActivityZs : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {

    }

    private var targetIndex = 0 // 目标跳转的主界面索引
    private val handler = Handler()
    /**
     * Reads targetIndex when it runs rather than when created, so the index set in
     * startSplashAnimation is the one passed on.
     */
    private val jumpRunnable = Runnable { jumpToMainActivity(targetIndex) }
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun initData(savedInstanceState: Bundle?) {
        checkPrivacyAgreement()
        requestPermissionsAndStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back presses so the splash cannot be left that way; other keys
        // fall through to default handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event)

    }

    private var canJump = true

    private fun checkPrivacyAgreement() {
        val channel = ChannelUtil.getChannel(this)
        // The baidu channel gets fixed URLs written synchronously; other channels fetch them on a
        // coroutine, so those keys may still hold older values while the rest of the splash runs.
        if (channel == "baidu") {
            SpUtils.put(
                "privacy_agreement",
                "https://h5.examplecorp.example/protocol-config/jrgj/12f811a2dd2c44a8b3bf859d3810d20c.html"
            )
            SpUtils.put(
                "user_agreement",
                "https://h5.examplecorp.example/protocol-config/jrgj/89ed2e2b74524245b80555c048995816.html"
            )
            SpUtils.put(
                "sdk_list_agreement",
                "https://h5.examplecorp.example/protocol-config/jrgj/422d7ea39afe448898c771c2d5652ef5.html"
            )
            SpUtils.put(
                "detailed_list_agreement",
                "https://h5.examplecorp.example/protocol-config/jrgj/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            // This scope is not tied to the activity lifecycle, so the fetch can continue after
            // finish(); on failure or a non-200 code nothing is written and stored URLs stay.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                try {
                    val factory = ApiFactory(2)
                    val api = factory.create()
                    val response = api.getProtocols()
                    if (response.code == 200 && response.data != null) {
                        for (protocol in response.data!!) {
                            // Types 1, 2, 7 and 8 map to the four stored keys; other types and
                            // null entries are skipped, and a repeated type is overwritten by the
                            // later URL.
                            if (protocol?.protocolType == 1 ) {
                                SpUtils.put("privacy_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 2) {
                                SpUtils.put("user_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 7) {
                                SpUtils.put("sdk_list_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 8) {
                                SpUtils.put("detailed_list_agreement", protocol.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 忽略协议获取失败
                }
            }
        }
    }

    /**
     * 播放开屏动画，5秒后跳转主界面
     */
    private fun startSplashAnimation() {
        // 告知高德地图SDK隐私政策已展示并同意
        MapsInitializer.updatePrivacyAgree(this, true)
        MapsInitializer.updatePrivacyShow(this, true, true)
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        // With no index extra the target tab defaults to 0.
        targetIndex = intent.getIntExtra("index", 0)
        handler.postDelayed(jumpRunnable, 5000)
    }


    /**
     * 跳转到主界面，只跳转一次
     */
    private fun jumpToMainActivity(initialTab: Int) {
        // canJump is only ever set false here, so any call after the first does nothing;
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing HomeActivity in the task.
        if (canJump) {
            canJump = false
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("index", initialTab)
            startActivity(intent)
            finish()
        }
    }


    /**
     * 未同意协议时先弹出确认，同意后初始化SDK并播放开屏动画，拒绝则退出
     */
    private fun requestPermissionsAndStart() {
        val isAgreement = PrivacyAgreement.isAgreed()
        if (isAgreement) {
            startSplashAnimation()
        } else {
            PermissionHelper.request(
                this,
                object : PermissionHelper.Callback {
                    override fun onGranted() {
                        // Consent is saved before the SDKs are initialised and the animation
                        // starts, so the next launch takes the isAgreed branch and skips this
                        // prompt.
                        PrivacyAgreement.setAgreed(true)
                        SdkManager.instance.initSdk()
                        startSplashAnimation()
                    }

                    override fun onDenied() {
                        // Refusal closes the splash without scheduling the animation or the jump.
                        finish()
                    }
                }
            )
        }
    }
}
