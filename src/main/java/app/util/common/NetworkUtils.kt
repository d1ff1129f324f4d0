/*
 * Reports whether an active network exists and is connected. No active network counts as false.
 */
package app.util.common

import android.content.Context
import android.net.ConnectivityManager
import com.app.config.SdkManager

object NetworkUtils {
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val manager = SdkManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
