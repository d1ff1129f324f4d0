/*
 * Sets Glide's app-wide default request options at startup: applyOptions picks a decode format
 * from whether the device reports itself as low-RAM, and applyFormat puts that format, plus a ban
 * on hardware bitmaps, into one RequestOptions that becomes the builder's default.
 */
package com.app.config

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfig : AppGlideModule() {
    /**
     * Returning false stops Glide from reading modules declared in the manifest, so only this
     * annotated module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    // 应用配置
    // 允许 Glide 在应用启动时执行全局性的配置
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val glideOptions = RequestOptions()
        
        // 检查设备内存情况，低内存设备使用RGB_565格式
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val format = if (activityManager.isLowRamDevice) {
            DecodeFormat.PREFER_RGB_565
        } else {
            // 设备内存充足时使用ARGB_8888
            DecodeFormat.PREFER_ARGB_8888
        }
        applyFormat(glideOptions, format, builder)
    }
    @SuppressLint("CheckResult")
    fun applyFormat(requestOptions: RequestOptions, decodeFormat: DecodeFormat, builder: GlideBuilder) {
        // Glide's RequestOptions calls change this instance and return it, so the returned value
        // is not used; the CheckResult suppressions cover that.
        requestOptions.format(decodeFormat)
        // 禁用硬件位图
        requestOptions.disallowHardwareConfig()
        builder.setDefaultRequestOptions(requestOptions)
    }
}
