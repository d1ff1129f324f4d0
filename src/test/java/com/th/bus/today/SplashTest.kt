/*
 * Drives SplashActivityZs through the agreement dialog, the animation and the hand-off to
 * HomeActivity. The tests control the main looper's fake clock and read PrivacyAgreement's flag
 * and the agreement page addresses stored in SpUtils. Agreeing or a stored agreement shows iv_ani
 * and later starts the home screen; declining finishes the splash with nothing started. The
 * CHANNEL meta-data value decides whether the page addresses come from the app server or are
 * stored at once.
 */
package com.th.bus.today

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.core.SpUtils
import com.garmedor.app.HomeActivity
import com.th.bus.today.ui.splash.SplashActivityZs
import core.data.local.PrivacyAgreement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class SplashTest : AppTest() {
    /**
     * The SpUtils keys the splash fills with agreement page addresses.
     */
    private val urls = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")

    /**
     * Cast to a nullable type, so it is null when no dialog has been shown.
     */
    private fun agreementDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun agreeingShowsTheAnimationThenHomeOnce() {
        StandIns.start()
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // Until the user agrees, the animation view is hidden.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.iv_ani).visibility)
        agreementDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PrivacyAgreement.isAgreed())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(splash).nextStartedActivity)
        // No start after 4 s but one by 6 s, so the hand-off to home comes between 4 and 6 seconds
        // after agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // The channel is not baidu: the protocol list comes from the app server, types 1, 2, 7, 8.
        StandIns.await { urls.all { SpUtils.getString(it) != null } }
        // Each key gets an address whose last path part is its own name from this list.
        assertEquals(listOf("privacy", "user", "sdk-list", "detailed-list").map {
            "https://h5.examplecorp.example/protocol-config/jrgj/$it.html"
        }, urls.map { SpUtils.getString(it) })
    }

    @Test
    fun decliningClosesTheSplashWithoutHome() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        agreementDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Six seconds is past the hand-off time after agreeing, yet nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyAgreement.isAgreed())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterStartGoesStraightToTheAnimationAndSwallowsBack() {
        // With the flag already set, setup shows no dialog and goes straight to the animation.
        PrivacyAgreement.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertNull(agreementDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
        // onKeyDown returns true for back, so the press is consumed and the splash keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun homeOpensOnTheTabThatTheSplashWasGiven() {
        PrivacyAgreement.setAgreed(true)
        // The index extra must reach the home intent: 3 ends with ll_four selected.
        val start = Intent(RuntimeEnvironment.getApplication(), SplashActivityZs::class.java).putExtra("index", 3)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, start).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertTrue(home.findViewById<View>(R.id.ll_four).isSelected)
    }

    @Test
    fun baiduChannelStoresTheFixedAgreementPages() {
        val app = RuntimeEnvironment.getApplication()
        // Changes the package's CHANNEL meta-data before the splash reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        // No servers are started and no wait follows: with this channel the addresses are stored
        // during setup.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        assertEquals("https://h5.examplecorp.example/protocol-config/jrgj/12f811a2dd2c44a8b3bf859d3810d20c.html",
            SpUtils.getString("privacy_agreement"))
        // The other three keys are filled as well, all under the same host as the privacy page.
        assertTrue(urls.all { SpUtils.getString(it)!!.startsWith("https://h5.examplecorp.example/") })
    }
}
