/*
 * Covers the timer feature. Two picker activities mark the current choice and return a choice
 * through setResult. TimerService goes to the foreground when started and leaves it when a
 * TimerEvent is posted on the default EventBus. Every TimerState variant must survive a gson round
 * trip inside TimerStateHolder.
 */
package com.th.bus.today

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.app.TimerState
import app.main.core.app.timer.TimerStateHolder
import app.main.core.app.timer.gson
import com.telnoza.fvft.timer.StyleSelectActivity
import com.telnoza.fvft.timer.TimeSelectActivity
import com.telnoza.fvft.timer.TimerService
import common.data.core.model.TimerEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class TimerTest : AppTest() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts activity c with a single int extra under key and runs it through setup.
     */
    private fun <T : Activity> start(c: Class<T>, key: String, value: Int): T =
        Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, value)).setup().get()

    @Test
    fun timePickerMarksCurrentAndReturnsTapped() {
        val a = start(TimeSelectActivity::class.java, "time", 20)
        val rows = a.findViewById<RecyclerView>(R.id.rcv_time_item)
        // createdFromResId tells which mipmap each of the first five rows' icons was made from.
        val icons = (0..4).map { shadowOf(rows.getChildAt(it).findViewById<ImageView>(R.id.iv_time_select).drawable).createdFromResId }
        val off = R.mipmap.time_unselected
        // With time 20 only row 2 is marked; tapping row 4 returns 40 under selectTime with result
        // code 102.
        assertEquals(listOf(off, off, R.mipmap.time_selected, off, off), icons)
        rows.getChildAt(4).performClick()
        idle()
        assertEquals(102, shadowOf(a).resultCode)
        assertEquals(40, shadowOf(a).resultIntent.getIntExtra("selectTime", 0))
    }

    @Test
    fun stylePickerMarksCurrentAndSavesTapped() {
        val a = start(StyleSelectActivity::class.java, "style", 3)
        val rows = a.findViewById<RecyclerView>(R.id.rcv_style)
        // Re-reads the marks from the rows on each call, after rows are rebound.
        val marks = { (0..3).map { rows.getChildAt(it).findViewById<View>(R.id.iv_select).visibility == View.VISIBLE } }
        // Style 3 marks row 2, and tapping row 1 then saving returns 2. The expected values pair
        // row i with style i + 1.
        assertEquals(listOf(false, false, true, false), marks())
        rows.getChildAt(1).performClick()
        idle()
        assertEquals(listOf(false, true, false, false), marks())
        // Tapping a row only moves the mark; the result is set when tv_save is tapped, with code
        // 103.
        a.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(103, shadowOf(a).resultCode)
        assertEquals(2, shadowOf(a).resultIntent.getIntExtra("selectStyle", 0))
    }

    @Test
    fun stylePickerSavesThePreselectedStyleUntapped() {
        val a = start(StyleSelectActivity::class.java, "style", 3)
        a.findViewById<View>(R.id.tv_save).performClick()
        // Saving without a tap returns the style the screen was started with.
        assertEquals(3, shadowOf(a).resultIntent.getIntExtra("selectStyle", 0))
    }

    @Test
    @Config(instrumentedPackages = ["com.telnoza.fvft.timer"])
    fun serviceGoesForegroundAndLeavesOnTimerEvent() {
        // A start on a whole ten seconds still takes an id that startForeground accepts.
        SystemClock.setCurrentTimeMillis(1700000010000)
        // Creates the service and delivers one start command with flags 0 and start id 1.
        val c = Robolectric.buildService(TimerService::class.java).create().startCommand(0, 1)
        val s = shadowOf(c.get())
        // The foreground notification id must not be zero, and the notification must be attached.
        assertNotEquals(0, s.lastForegroundNotificationId)
        assertTrue(s.isLastForegroundNotificationAttached)
        assertNotNull(s.lastForegroundNotification)
        // A TimerEvent on the default bus makes the service leave the foreground once the looper
        // runs.
        EventBus.getDefault().post(TimerEvent())
        idle()
        assertTrue(s.isForegroundStopped)
        c.destroy()
    }

    @Test
    fun gsonRoundTripsEachState() {
        listOf(
            TimerState.Idle(), TimerState.Countdown(60), TimerState.Running(30), TimerState.Paused(20),
            TimerState.Stopped(10), TimerState.Finished(60), TimerState.Reset(5)
        ).forEach {
            // Each state is wrapped in TimerStateHolder, so the assertion relies on the holder and
            // its state comparing equal by their contents.
            val json = gson.toJson(TimerStateHolder(it))
            assertEquals(TimerStateHolder(it), gson.fromJson(json, TimerStateHolder::class.java))
        }
    }
}
