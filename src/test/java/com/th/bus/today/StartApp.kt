/*
 * Walks through a first run: the splash, the agreement, the splash after agreeing, then each home
 * tab. Each screen's decor view is rendered into a PNG under target/screens, and its visible texts
 * are printed in view-tree order. Native graphics mode makes draw() produce real pixels.
 */
package com.th.bus.today

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.garmedor.app.HomeActivity
import com.th.bus.today.ui.splash.SplashActivityZs
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The README's start: from the launcher through the splash to each tab of the home, printed and saved as PNGs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    /**
     * Recurses depth-first: an invisible view hides its whole subtree, and blank texts are
     * dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun show(name: String, view: View) {
        // A width of zero means the view was never laid out. Such a view is measured at exactly
        // 1080 px wide, up to 1920 px tall, and laid out at that size.
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // createBitmap throws when the width or height is zero, which is why the layout above
        // comes first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path}): ${texts(view).joinToString(" | ")}")
    }

    @Test
    fun start() {
        StandIns.start()
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        show("1-splash", splash.window.decorView)
        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        show("2-agreement", agreement.window!!.decorView)
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One second after agreeing the animation is showing; five more seconds passes the
        // hand-off, which SplashTest places between 4 and 6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        show("3-splash-agreed", splash.window.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Built from the intent the splash started, so the home screen receives the splash's
        // extras.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Waits for tv_calendar_weather_tem to be filled from the server before the home screen is
        // saved.
        StandIns.await { home.findViewById<TextView>(R.id.tv_calendar_weather_tem).text.isNotEmpty() }
        show("4-home", home.window.decorView)
        for ((tab, name) in listOf(R.id.ll_two to "5-cookbooks", R.id.ll_three to "6-wheel", R.id.ll_four to "7-me")) {
            home.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            show(name, home.window.decorView)
        }
    }
}
