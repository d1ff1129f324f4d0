/*
 * Checks HomeActivity's weather card against replies from StandIns. A city with weather fills the
 * temperature, description, city name and icon, while a city without weather leads to toasts. Each
 * test calls StandIns.start before building the activity, then StandIns.await on a condition,
 * because the weather arrives only after setup returns.
 */
package com.th.bus.today

import android.widget.ImageView
import android.widget.TextView
import app.core.data.local.manager.CityConfig
import com.garmedor.app.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WeatherTest : AppTest() {
    @Test
    fun homeShowsTheServersWeatherForTheChosenCity() {
        StandIns.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val temperature = home.findViewById<TextView>(R.id.tv_calendar_weather_tem)
        StandIns.await { temperature.text.isNotEmpty() }
        assertEquals("3°", temperature.text.toString())
        assertEquals("晴", home.findViewById<TextView>(R.id.tv_calendar_weather_text).text.toString())
        assertEquals("北京市", home.findViewById<TextView>(R.id.tv_calendar_location).text.toString())
        assertEquals(R.mipmap.weather_sunny,
            shadowOf(home.findViewById<ImageView>(R.id.iv_calendar_weather_icon).drawable).createdFromResId)
    }

    @Test
    fun aCityWithoutWeatherShowsTheServersMessage() {
        StandIns.start()
        // The city is set before the activity is built, so its weather request is for 330100,
        // which this test expects to have no weather.
        CityConfig.setCity("330100", "杭州市")
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Waits until the generic error toast is the latest one; the server's own message must
        // also have been toasted, as showedToast then checks.
        StandIns.await { ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == "服务异常，请稍后重试" }
        assertEquals(true, ShadowToast.showedToast("暂无该城市的天气"))
    }
}
