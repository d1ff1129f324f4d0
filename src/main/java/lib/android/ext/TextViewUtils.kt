/*
 * Sets a text view's color; the argument is a color value, not a resource ID.
 */
package lib.android.ext

import android.widget.TextView

object TextViewUtils {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
