/*
 * Status bar helpers that act through ImmersionBar and keep no state of their own.
 */
package app.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtils {
    /** Moves the view's content below the status bar. */
    @JvmStatic
    fun setPaddingTop(activity: Activity, view: View) {
        // Adds to the current top padding, so each further call pushes the content down by another
        // bar height.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + ImmersionBar.getStatusBarHeight(activity),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /** A transparent status bar; dark icons and text when dark is true. */
    @JvmStatic
    fun setLightMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }
}
