/*
 * Picks one of five mipmap icons from code lists and ranges that do not overlap, so branch order
 * does not matter. Any other code, such as 1 or 31, gets the cloudy icon.
 */
package app.core.data.local.manager

import com.th.bus.today.R

/** The icon for a weather code of the weather service. */
object WeatherIcon {
    @JvmStatic
    fun getIconRes(icon: Int): Int = when (icon) {
        0, 30 -> R.mipmap.weather_sunny
        in 3..12, 19, in 21..25 -> R.mipmap.weather_rain
        in 13..17, in 26..28, 33, 34 -> R.mipmap.weather_snow
        18, 20, 29, 32, 35, 36, 45, 46 -> R.mipmap.weather_fog
        else -> R.mipmap.weather_cloudy
    }
}
