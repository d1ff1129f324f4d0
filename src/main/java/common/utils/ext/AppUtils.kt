/*
 * Returns the installed package's version name, or an empty string when it has none.
 */
package common.utils.ext

import com.app.config.SdkManager

object AppUtils {
    @JvmStatic
    fun getVersionName(): String {
        val context = SdkManager.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
