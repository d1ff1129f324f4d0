/*
 * Loads the city table once from assets and maps any adcode to the table's city code and name.
 */
package app.data.common

import com.app.config.SdkManager
import com.appdata.bean.CityInfo
import com.google.gson.Gson

/** The app's city table (assets/city_table.json); codes are adcodes, and a district's adcode belongs to its city. */
object CityCodeMapper {
    /**
     * Read on first use, which needs SdkManager's context to be set already. use closes the asset
     * reader once Gson has parsed it.
     */
    private val table: List<CityInfo> by lazy {
        SdkManager.getContext().assets.open("city_table.json").reader().use {
            Gson().fromJson(it, Array<CityInfo>::class.java).toList()
        }
    }

    @JvmStatic
    fun cities(): List<CityInfo> = table

    /** The table's city an adcode belongs to; else the adcode's city-level code. */
    @JvmStatic
    fun getCityCode(adcode: String): String {
        // Tried in order: the code itself, its first four digits plus 00, and its first two plus
        // 0000. For example, 123456 tries 123456, 123400 and 120000, and if none is in the table
        // the result is 123400.
        val candidates = listOf(adcode, adcode.take(4) + "00", adcode.take(2) + "0000")
        return candidates.firstOrNull { code -> table.any { it.cid == code } } ?: candidates[1]
    }

    @JvmStatic
    fun getCityName(code: String): String {
        val cityCode = getCityCode(code)
        return table.firstOrNull { it.cid == cityCode }?.name ?: ""
    }
}
