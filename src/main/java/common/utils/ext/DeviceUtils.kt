/*
 * Returns the device's ANDROID_ID setting, or an empty string when it is null.
 */
package common.utils.ext

import android.provider.Settings
import com.app.config.SdkManager

object DeviceUtils {
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(SdkManager.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
