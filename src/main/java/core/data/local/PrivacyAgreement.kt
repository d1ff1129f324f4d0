/*
 * Agreement is stored as the int 1 under one key; any other stored value reads as not agreed.
 */
package core.data.local

import app.util.core.SpUtils

/** The privacy agreement flag. */
object PrivacyAgreement {
    private const val KEY = "privacy_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = SpUtils.getInt(KEY) == 1

    @JvmStatic
    fun setAgreed(agreed: Boolean) = SpUtils.putInt(KEY, if (agreed) 1 else 0)
}
