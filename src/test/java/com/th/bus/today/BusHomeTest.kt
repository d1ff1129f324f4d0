/*
 * BusTest gives the bus tests a set of shared helpers: one runs tasks posted to the main looper,
 * one lays out a RecyclerView so every row exists, one reads a row's name, and one places a GPS
 * fix with location permission granted. BusHomeTest drives HomeActivity through a single
 * controller per test. Each test sets up the screen, idles, clicks, idles again and then re-reads
 * the rc_bus rows. After each test the controller is destroyed, unless the test already destroyed
 * it.
 */
package com.th.bus.today

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.getLocationPermissions
import app.core.data.local.manager.CityConfig
import app.core.data.local.manager.CollectLineStore
import app.feature.common.utils.location.LocationManager2
import com.garmedor.app.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the bus tests share. */
abstract class BusTest : AppTest() {
    /**
     * The main looper holds posted work until it is run, so tests call this after a click before
     * they assert what the click caused.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The list's rows, laid out on a tall page so every row is bound. */
    fun RecyclerView.rows(): List<View> {
        // A tall exact height of 9000 px makes the RecyclerView bind a child for every item that
        // fits. Without it, children would hold only the rows that fit the default size, and the
        // full-list assertions would fail.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 9000)
        return children.toList()
    }

    /**
     * Reads the row's tv_text. A row without that view throws a NullPointerException instead of
     * returning an empty name.
     */
    fun View.name() = findViewById<TextView>(R.id.tv_text).text.toString()

    /** Grants location and puts a gps fix on the device. */
    fun fixAt(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Grants permissions before the fix is placed, so fixAt must run before the screen asks
        // for location; openWithoutPermissionAsksForIt skips it for that reason.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
        // The locator is a process-wide singleton built on the first test's Application: rebuild it on this one's.
        LocationManager2.instance.initLocation()
    }
}

class BusHomeTest : BusTest() {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own controller.
     * buildActivity only constructs the activity; its lifecycle starts in home().
     */
    private val controller = Robolectric.buildActivity(HomeActivity::class.java)

    /**
     * setup() runs create through resume and makes the activity visible; idle() then runs the work
     * the screen posted while starting.
     */
    private fun home() = controller.setup().get().also { idle() }

    /**
     * Looks up and lays out the rows again on every call, so after a click the result shows the
     * rebound rows and not stale views.
     */
    private fun lines(a: HomeActivity) = a.findViewById<RecyclerView>(R.id.rc_bus).rows()

    @After
    fun close() {
        // leavingWhileLocatingDropsTheLateFix destroys the controller itself, and this check skips
        // a second destroy.
        if (!controller.get().isDestroyed) controller.destroy()
    }

    @Test
    fun listsTheChosenCityLinesOnce() {
        // Both lists are sorted, so order is ignored. A line listed twice would add an extra name
        // and fail the test.
        assertEquals(listOf("1路", "300路", "52路", "特2路", "运通101").sorted(), lines(home()).map { it.name() }.sorted())
    }

    @Test
    fun collectControlTogglesTheRowAndTheStore() {
        val a = home()
        // Re-finds row 0's control on each use, because a click can rebind or replace the row's
        // views.
        val collect = { lines(a)[0].findViewById<TextView>(R.id.tv_collect) }
        collect().performClick()
        idle()
        // After the first click the store holds exactly the clicked line; the second click must
        // empty it again.
        assertEquals(listOf(lines(a)[0].name()), CollectLineStore.getCollects().map { it.busLineName })
        assertEquals(a.getString(R.string.bus_collected), collect().text)
        assertEquals(a.getColor(R.color.COLOR_6185FC), collect().currentTextColor)
        collect().performClick()
        idle()
        assertTrue(CollectLineStore.getCollects().isEmpty())
        assertEquals(a.getString(R.string.collect), collect().text)
        assertEquals(a.getColor(R.color.black3), collect().currentTextColor)
    }

    @Test
    fun locatingChoosesTheFixCityAndListsItsLines() {
        // The fix comes before home() so that permission is already granted when the bus tab
        // starts.
        fixAt(22.54, 114.06)
        val a = home()
        a.findViewById<View>(R.id.tv_open).performClick()
        idle()
        // With the fix at 22.54, 114.06, tapping tv_open must switch the city code to 440300 and
        // list that city's four lines.
        assertEquals("440300", CityConfig.getCityCode())
        assertEquals(listOf("1路", "10路", "101路", "M372路").sorted(), lines(a).map { it.name() }.sorted())
    }

    @Test
    fun leavingWhileLocatingDropsTheLateFix() {
        fixAt(22.54, 114.06)
        home().findViewById<View>(R.id.tv_open).performClick()
        // The screen is paused, stopped and destroyed before idle(), so any fix arrives after it
        // is gone. Zero observers shows the screen's listener was removed.
        controller.pause().stop().destroy()
        idle()
        assertEquals(0, LocationManager2.instance.countObservers())
    }

    @Test
    fun openWithoutPermissionAsksForIt() {
        val a = home()
        a.findViewById<View>(R.id.tv_open).performClick()
        idle()
        // No fixAt ran in this test's fresh Application, so the tap must request exactly the list
        // that getLocationPermissions returns.
        assertEquals(getLocationPermissions().toList(), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
    }
}
