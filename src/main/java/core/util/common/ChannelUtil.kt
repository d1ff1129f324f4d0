/*
 * Reads the CHANNEL string from the application's manifest meta-data.
 */
package core.util.common

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The channel the manifest's meta-data CHANNEL names, or "" when none. */
    @JvmStatic
    fun getChannel(context: Context): String {
        // Without the GET_META_DATA flag, the returned info carries no metaData.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
