package lib.android.ext

import android.widget.TextView

object GoodsItem {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
