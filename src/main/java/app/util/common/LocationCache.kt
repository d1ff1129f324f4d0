/*
 * Saves a location fix to SpUtils and, when the fix carries an adcode, makes the table city that
 * code belongs to the chosen one in CityConfig.
 */
package app.util.common

import app.core.data.local.manager.CityConfig
import app.data.common.CityCodeMapper
import app.util.core.SpUtils
import com.appdata.bean.LocationInfo

/** Keeps the last fix and makes its city the chosen one. */
object LocationCache {
    @JvmStatic
    fun saveLocation(info: LocationInfo) {
        SpUtils.putString("location", JsonUtils.toJson(info))
        // A fix without a code is still saved, but the chosen city stays unchanged.
        val code = info.code ?: return
        val cityCode = CityCodeMapper.getCityCode(code)
        // The fix's own city name wins; the table name is used only when it is null.
        CityConfig.setCity(cityCode, info.city ?: CityCodeMapper.getCityName(cityCode))
    }
}
