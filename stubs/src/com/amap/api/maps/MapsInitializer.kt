// Stand-in for the AMap SDK: its location and search need its own native libraries and servers,
// which can't be had here; see README.
package com.amap.api.maps

import android.content.Context

/** Records the privacy consent the app reports to the map SDK. */
object MapsInitializer {
    var isPrivacyAgreed = false
        private set
    var isPrivacyShown = false
        private set

    @JvmStatic
    fun updatePrivacyAgree(context: Context, agreed: Boolean) {
        isPrivacyAgreed = agreed
    }

    @JvmStatic
    fun updatePrivacyShow(context: Context, shown: Boolean, contained: Boolean) {
        isPrivacyShown = shown && contained
    }
}
