/*
 * Forwards the calling activity and its container to BannerAdService.load, adding nothing else.
 */
package app.common.ext

import android.app.Activity
import android.widget.FrameLayout
import ads.banner.BannerAdService

/** Loads the banner ad into the container. */
fun Activity.loadBannerAd(container: FrameLayout) {
    BannerAdService.load(this, container)
}
