/*
 * Returns the same cookbook_cover mipmap resource id on every call.
 */
package app.util.core

import com.th.bus.today.R

object DefaultCover {
    @JvmStatic
    fun getCover(): Int = R.mipmap.cookbook_cover
}
