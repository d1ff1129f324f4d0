/*
 * Keeps the wheel's options and results as JSON strings in SpUtils, parsed with Gson. A result is
 * saved by reading the whole list, appending it and writing the list back. ResultDialog shows the
 * last entry, and the history screen reverses the list.
 */
package common.decision.turntable.feature.store

import app.util.core.SpUtils
import com.google.gson.Gson
import java.util.Calendar

/** A spin's record: the decision's title and the option the wheel stopped on. */
class TurntableResult {
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var date: String = ""
    var title: String = ""
    var desc: String = ""
}

/** The wheel's options and the kept history of its results. */
object ResultStore {
    private const val OPTIONS_KEY = "turntable_options"
    private const val RESULTS_KEY = "turntable_results"

    /** The options saved for the wheel; empty while none are saved. */
    @JvmStatic
    fun loadOptions(): Array<String> {
        val json = SpUtils.getString(OPTIONS_KEY)
        if (json.isNullOrEmpty()) return arrayOf()
        return Gson().fromJson(json, Array<String>::class.java)
    }

    /** A new record dated today. */
    @JvmStatic
    fun create(): TurntableResult {
        val calendar = Calendar.getInstance()
        // create fills only the date parts; date, title and desc stay empty until the caller sets
        // them.
        return TurntableResult().apply {
            year = calendar.get(Calendar.YEAR)
            // Calendar months start at 0, so adding 1 stores January as 1.
            month = calendar.get(Calendar.MONTH) + 1
            day = calendar.get(Calendar.DAY_OF_MONTH)
        }
    }

    @JvmStatic
    fun loadResults(): MutableList<TurntableResult> {
        val json = SpUtils.getString(RESULTS_KEY)
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson(json, Array<TurntableResult>::class.java).toMutableList()
    }

    @JvmStatic
    fun save(result: TurntableResult) {
        // The new result is appended, so the last entry is the latest one saved.
        val results = loadResults()
        results.add(result)
        SpUtils.putString(RESULTS_KEY, Gson().toJson(results))
    }
}
