/*
 * show, showShortToast and showToast behave the same. Null or empty text is ignored, and every
 * toast is short and uses the application context.
 */
package app.util.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.config.SdkManager

/** Shows a toast on the main thread, whichever thread calls. */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(message: String?) = showToast(message)

    @JvmStatic
    fun showShortToast(message: String?) = showToast(message)

    @JvmStatic
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SdkManager.getContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            // Off the main thread, the toast is posted to the main looper through mainHandler,
            // which is created once for the object.
            mainHandler.post { Toast.makeText(SdkManager.getContext(), message, Toast.LENGTH_SHORT).show() }
        }
    }
}
