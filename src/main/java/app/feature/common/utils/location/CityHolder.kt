/*
 * Stores the located city under its own key, apart from CityConfig. Saving null removes the key.
 */
package app.feature.common.utils.location

import app.util.core.SpUtils

/** The city name of the last location fix. */
object CityHolder {
    @JvmStatic
    fun saveCity(city: String?) = SpUtils.putString("located_city", city)

    @JvmStatic
    fun getCity(): String? = SpUtils.getString("located_city")
}
