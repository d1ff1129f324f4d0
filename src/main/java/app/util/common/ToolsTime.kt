/*
 * Formats the current date with Locale.CHINA, building a new SimpleDateFormat on every call.
 */
package app.util.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ToolsTime {
    /** Today as the home shows it, e.g. "12月15日 星期二". */
    @JvmStatic
    fun getTodayDate(): String = SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(Date())
}
