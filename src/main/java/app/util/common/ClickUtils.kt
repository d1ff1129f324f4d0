/*
 * Wraps a callback in a View click listener that drops taps closer than MIN_INTERVAL to the last
 * accepted one.
 */
package app.util.common

import android.os.SystemClock
import android.view.View

/** Click listeners that ignore a second tap within 500 ms. */
object ClickUtils {
    private const val MIN_INTERVAL = 500L

    interface OnClickCallback {
        fun onClick()
    }

    @JvmStatic
    fun setOnClick(view: View, callback: OnClickCallback) {
        // Each setOnClick call has its own lastClick, so separate views are timed apart. Taps at
        // 1000, 1300 and 1600 ms run the first and third.
        var lastClick = 0L
        view.setOnClickListener {
            // elapsedRealtime keeps counting regardless of wall-clock changes.
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= MIN_INTERVAL) {
                lastClick = now
                callback.onClick()
            }
        }
    }
}
