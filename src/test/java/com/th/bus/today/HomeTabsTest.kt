/*
 * Tests HomeActivity's shell: tab switching, recreation, exiting with back, the me tab's links,
 * the settings list and WebActivity's handling of a load error. Tab clicks on the ll_* views must
 * show and hide fragments in fl_content_container rather than replace them, so each tab's fragment
 * is created once and kept. The settings and web tests build those activities directly with the
 * extras the home or settings screen would pass.
 */
package com.th.bus.today

import android.content.Intent
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.data.web.WebActivity
import app.util.core.SpUtils
import com.galrovio.main.home.BusHomeFragment
import com.galrovio.main.setting.SettingActivity
import com.garmedor.app.FourthTabFragment
import com.garmedor.app.HomeActivity
import com.garmedor.app.MessageDialogFragment
import com.garmedor.app.SecondTabFragment
import com.telnoza.fvft.feedback.FeedbackActivity
import com.telnoza.fvft.turntable.TurntableFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTabsTest : AppTest() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachTabShowsItsScreenAndKeepsIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Each pair is a tab to click and the fragment class that must then be the only one
        // visible. The list ends on ll_one, so the loop returns to the first tab.
        val tabs = listOf(R.id.ll_two to SecondTabFragment::class.java, R.id.ll_three to TurntableFragment::class.java,
            R.id.ll_four to FourthTabFragment::class.java, R.id.ll_one to BusHomeFragment::class.java)
        // Re-reads the fragment manager on every call and keeps only fragments in the tab
        // container, so dialogs and other fragments are not counted.
        val tabFragments = { home.supportFragmentManager.fragments.filter { it.id == R.id.fl_content_container } }
        // After setup exactly one tab fragment exists, the one shown first.
        val first = tabFragments().single()
        for ((tab, type) in tabs) {
            home.findViewById<android.view.View>(tab).performClick()
            idle()
            // After every click exactly one tab fragment is visible, and it is the expected type.
            assertEquals(type, tabFragments().single { !it.isHidden }.javaClass)
        }
        // After visiting all four tabs there are four fragments: each was created once and hidden
        // when left, never removed.
        assertEquals(4, tabFragments().size)
        // assertSame proves returning to the first tab shows the original instance, not a new one.
        assertSame(first, tabFragments().single { !it.isHidden })
        // The selected tab's text is COLOR_6185FC and the others are COLOR_666666.
        assertEquals(home.getColor(R.color.COLOR_6185FC), home.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(home.getColor(R.color.COLOR_666666), home.findViewById<TextView>(R.id.tv_four).currentTextColor)
    }

    @Test
    fun recreatingKeepsOneTabScreen() {
        // recreate() destroys the activity and rebuilds it from saved state, in which the fragment
        // manager restores its fragments. The count of one means the rebuilt activity does not add
        // a second tab fragment on top.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().recreate().get()
        idle()
        assertEquals(1, home.supportFragmentManager.fragments.count { it.id == R.id.fl_content_container })
    }

    @Test
    fun backTwiceExits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The first back press only shows the toast. The second follows without advancing the
        // clock, so it falls within the exit window and finishes.
        home.onBackPressed()
        idle()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun meTabOpensFeedbackComplaintAndSettings() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.ll_four).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each entry is the intent started
        // by that row's click.
        val opened = listOf(R.id.tv_feedback, R.id.tv_complaint, R.id.tv_setting).map {
            home.findViewById<android.view.View>(it).performClick()
            shadowOf(home).nextStartedActivity
        }
        assertEquals(FeedbackActivity::class.java.name, opened[0].component!!.className)
        // The complaint row opens the feedback screen with jubao_type 11, the value FeedbackTest
        // uses for the complaint screen.
        assertEquals(11, opened[1].getIntExtra("jubao_type", 0))
        assertEquals(SettingActivity::class.java.name, opened[2].component!!.className)
    }

    @Test
    fun settingsRowOpensItsPageInWebActivity() {
        // The page address is stored under privacy_agreement before the settings screen is built.
        SpUtils.putString("privacy_agreement", "https://h5.example/privacy.html")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(4, list.adapter!!.itemCount)
        // Row 1 must open WebActivity with that stored address as its url extra.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.example/privacy.html", web.getStringExtra("url"))
    }

    @Test
    fun webPageLoadsAndAFailureShowsTheMessage() {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), WebActivity::class.java)
            .putExtra("url", "https://h5.example/user.html").putExtra("title", "用户协议")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals("https://h5.example/user.html", shadowOf(view).lastLoadedUrl)
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text)
        // Built by hand so the WebView's client can be called directly. isForMainFrame is true, so
        // the error counts as the page's own load failing.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://h5.example/user.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        }
        // Calls the WebActivity's own WebViewClient, as WebView would on a host-lookup failure.
        shadowOf(view).webViewClient.onReceivedError(view, request, error)
        idle()
        // The failure must show a MessageDialogFragment tagged "web_error".
        assertTrue(web.supportFragmentManager.findFragmentByTag("web_error") is MessageDialogFragment)
    }
}
