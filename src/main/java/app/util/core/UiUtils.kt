/*
 * Helpers for bottom padding, debounced clicks through ClickUtils, and a guard against acting on a
 * closing activity.
 */
package app.util.core

import android.app.Activity
import android.view.View
import app.util.common.ClickUtils
import com.gyf.immersionbar.ImmersionBar

object UiUtils {
    /** Bottom padding by the navigation bar's height, so the view sits above it. */
    @JvmStatic
    fun setAppFitBottomBar(activity: Activity, view: View, times: Int) {
        // Adds times navigation-bar heights to the current bottom padding. A times of 2 adds two
        // heights, and 0 adds none.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom + ImmersionBar.getNavigationBarHeight(activity) * times
        )
    }

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Unit) {
        // The action gets the view back and shares ClickUtils' 500 ms tap filter.
        ClickUtils.setOnClick(view, object : ClickUtils.OnClickCallback {
            override fun onClick() = action(view)
        })
    }

    /** Runs the action while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun runAfterCheck(activity: Activity, action: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) action()
    }
}
