/*
 * Reads and writes the chosen city's code and name in SpUtils, falling back to CityCodeMapper's
 * table when nothing is saved.
 */
package app.core.data.local.manager

import app.data.common.CityCodeMapper
import app.util.core.SpUtils

/** The chosen city; the table's first city until one is chosen. */
object CityConfig {
    /**
     * Expects a non-empty city table: first() throws NoSuchElementException on an empty list.
     */
    @JvmStatic
    fun getCityCode(): String = SpUtils.getString("city_code") ?: CityCodeMapper.cities().first().cid

    /**
     * setCity always saves code and name together; a saved code without a name gets its name from
     * the table.
     */
    @JvmStatic
    fun getCityName(): String = SpUtils.getString("city_name") ?: CityCodeMapper.getCityName(getCityCode())

    @JvmStatic
    fun setCity(code: String, name: String) {
        SpUtils.putString("city_code", code)
        SpUtils.putString("city_name", name)
    }
}
