/*
 * Every PageInstance builds its own WeatherRepository when constructed.
 */
package app.data.page.base

import app.data.repository.weather.WeatherRepository

/** Holds the one WeatherRepository that every page singleton shares. */
class PageInstance {
    val weatherRepository = WeatherRepository()
}
