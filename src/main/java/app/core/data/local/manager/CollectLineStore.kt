/*
 * Keeps collected BusLine entries in SpUtils as one Gson array, with busLineId as the identity.
 * Every call reads the whole list, and every change rewrites it.
 */
package app.core.data.local.manager

import app.core.data.local.model.BusLine
import app.util.core.SpUtils
import com.google.gson.Gson

/** The collected lines, as one JSON array under "collect_lines". */
object CollectLineStore {
    @JvmStatic
    fun getCollects(): MutableList<BusLine> {
        val json = SpUtils.getString("collect_lines")
        // Nothing saved yet, or an empty value, gives an empty list.
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson(json, Array<BusLine>::class.java).toMutableList()
    }

    @JvmStatic
    fun isCollected(busLineId: String): Boolean = getCollects().any { it.busLineId == busLineId }

    @JvmStatic
    fun addCollect(line: BusLine) {
        val lines = getCollects()
        // A line whose busLineId is already present is not added twice, but the list is still
        // written back.
        if (lines.none { it.busLineId == line.busLineId }) lines.add(line)
        SpUtils.putString("collect_lines", Gson().toJson(lines))
    }

    @JvmStatic
    fun removeCollect(line: BusLine) {
        val lines = getCollects()
        // Removes every entry with that busLineId; an absent id leaves the list unchanged.
        lines.removeAll { it.busLineId == line.busLineId }
        SpUtils.putString("collect_lines", Gson().toJson(lines))
    }
}
