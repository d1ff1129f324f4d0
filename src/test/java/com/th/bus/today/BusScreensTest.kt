/*
 * Covers the bus screens beyond the home: line detail, search, collected lines and city choice.
 * Each screen starts from an intent carrying string extras, then the main looper is idled. The
 * test instance registers on the default EventBus before each test and unregisters after it,
 * counting WallMsgEvent posts in events. That lets tests assert that choosing a city posts exactly
 * one reload event. Rows are read from rv_list through BusTest's layout helper.
 */
package com.th.bus.today

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.data.local.manager.CityConfig
import app.core.data.local.manager.CollectLineStore
import app.core.data.local.model.BusLine
import app.core.data.local.model.WallMsgEvent
import app.feature.common.utils.location.LocationManager2
import com.app.bus.ui.dialog.LocationDialog
import com.galrovio.main.home.BusLineDetailActivity
import com.galrovio.main.home.CitySelectActivity
import com.galrovio.main.home.CollectActivity
import com.galrovio.main.home.SearchActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BusScreensTest : BusTest() {
    /**
     * JUnit creates a new instance per test, so this counter starts at zero in every test.
     */
    private var events = 0

    @Subscribe
    fun onEvent(event: WallMsgEvent) {
        events++
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun unlisten() = EventBus.getDefault().unregister(this)

    /**
     * reified T lets one helper build the intent for any Activity type. Every extra is put as a
     * String, then the screen is set up and the looper idled.
     */
    private inline fun <reified T : Activity> start(vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.rv_list).rows()

    @Test
    fun detailShowsTheLineEndsAndStations() {
        val a = start<BusLineDetailActivity>("busLineId" to "110100011", "cityCode" to "110000")
        assertEquals("1路", a.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("老山公交场站 → 四惠公交枢纽", a.findViewById<TextView>(R.id.tv_text).text)
        assertEquals(11, a.rows().size)
        assertEquals("四惠公交枢纽", a.rows().last().name())
    }

    @Test
    fun searchAsksForInputThenListsMatchesAndOpensOne() {
        val a = start<SearchActivity>("cityCode" to "440300")
        a.findViewById<View>(R.id.tv_go).performClick()
        // With the field still empty, the tap only shows the empty-search toast and starts
        // nothing.
        assertEquals(a.getString(R.string.bus_search_empty), ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_search).setText("10")
        a.findViewById<View>(R.id.tv_go).performClick()
        idle()
        // Searching "10" lists 10路 before 101路, and this order is asserted rather than sorted.
        assertEquals(listOf("10路", "101路"), a.rows().map { it.name() })
        a.rows()[1].performClick()
        // Tapping the second row (101路) starts a screen whose busLineId extra is 440300101.
        assertEquals("440300101", shadowOf(a).nextStartedActivity.getStringExtra("busLineId"))
    }

    @Test
    fun collectListsTheCollectedAndUncollects() {
        // Both lines are stored before the screen starts. Since uncollecting row 0 leaves only
        // 10路, row 0 is the 52路 line.
        CollectLineStore.addCollect(BusLine("52路", "110100052", "北京西站公交场站", "宋家庄", "110000", "110000"))
        CollectLineStore.addCollect(BusLine("10路", "440300010", "福田公交枢纽", "笋岗公交场站", "440300", "440300"))
        val a = start<CollectActivity>()
        // No idle follows the tap: the row and the store entry are already gone when the next
        // lines read them.
        a.rows()[0].findViewById<View>(R.id.tv_collect).performClick()
        assertEquals(listOf("10路"), a.rows().map { it.name() })
        assertEquals(listOf("440300010"), CollectLineStore.getCollects().map { it.busLineId })
        a.rows()[0].performClick()
        assertEquals(BusLineDetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun cityTapChoosesItAndReloadsTheHome() {
        val a = start<CitySelectActivity>()
        // Picks the row labelled 深圳市. The tap must set city code 440300, post one WallMsgEvent and
        // finish the screen.
        a.rows().first { it.name() == "深圳市" }.performClick()
        assertEquals("440300", CityConfig.getCityCode())
        assertEquals(1, events)
        assertTrue(a.isFinishing)
    }

    @Test
    fun locateRowChoosesTheFixCity() {
        fixAt(22.54, 114.06)
        // The controller is kept in c so the test can pause and stop the screen afterwards.
        val c = Robolectric.buildActivity(CitySelectActivity::class.java).setup().also { idle() }
        val a = c.get()
        // Row 0 is the locate row; idle() lets the fix at 22.54, 114.06 arrive and be resolved.
        a.rows()[0].performClick()
        idle()
        assertEquals("440300", CityConfig.getCityCode())
        assertEquals(1, events)
        val dialog = a.supportFragmentManager.findFragmentByTag("location") as LocationDialog
        assertEquals("深圳市", dialog.requireView().findViewById<TextView>(R.id.tvLocation).text)
        // Once the fix is handled, the screen's location observer has been removed.
        assertEquals(0, LocationManager2.instance.countObservers())
        // A second later the dialog closes itself, even once the screen has stopped.
        c.pause().stop()
        // Sleeps in real time, longer than a second, and then idles the main looper. The dialog
        // must be gone even though the screen was stopped before the wait.
        Thread.sleep(1500)
        idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("location"))
    }
}
