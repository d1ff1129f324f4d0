// Stand-in for the banner ad service, which is not rebuilt: it shows no ad.
package ads.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

object BannerAdService {
    /** No ad is served: the container is emptied and hidden. */
    fun load(activity: Activity, container: FrameLayout) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
