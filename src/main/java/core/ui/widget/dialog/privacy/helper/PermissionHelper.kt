/*
 * Shows one modal agreement dialog and reports the user's choice through Callback.
 */
package core.ui.widget.dialog.privacy.helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.th.bus.today.R

/** The privacy agreement dialog: agree calls onGranted, decline onDenied. */
object PermissionHelper {
    interface Callback {
        fun onGranted()
        fun onDenied()
    }

    @JvmStatic
    fun request(activity: Activity, callback: Callback) {
        // The dialog is not cancelable, so back and outside taps do nothing. The user can close it
        // only with a button, and each button calls exactly one callback.
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> callback.onGranted() }
            .setNegativeButton(R.string.privacy_decline) { _, _ -> callback.onDenied() }
            .show()
    }
}
