/*
 * Drives the wheel tab of HomeActivity under Robolectric and checks both what the user sees and
 * what a newly built activity still shows. openWheelTab is the entry to every step: it builds and
 * sets up a fresh HomeActivity, clicks the tab and drains the main looper, so calling it again
 * stands for a restart. The first test records the wheel's labels through a custom Canvas, spins
 * it, and lets the animation time pass. It then follows the saved result from ResultStore to the
 * result dialog and on to the history screen. The second test renames the wheel's title through
 * its dialog and reads the new title back after a rebuild.
 */
package com.th.bus.today

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.ui.dialog.ModifyTitleDialog
import com.decider.app.turntable.wheel.TurntableWheelView
import com.garmedor.app.HomeActivity
import com.telnoza.fvft.turntable.TurntableHistoryActivity
import common.decision.turntable.feature.store.ResultStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import u318arlu3186u3184u3186nr.rriu265u25bu318amu317bu41bu418tu255.ju25bu317buqu3185xbu317bu317e.u4240qxkk.eu3185u317eu3183px.ResultDialog
import java.time.Duration

class TurntableTest : AppTest() {
    /** A new HomeActivity (the app started again, its settings kept) on the wheel tab. */
    private fun openWheelTab(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_three).performClick()
        // Runs whatever work the click queued on the main looper, so the wheel tab's views are in
        // place before callers look them up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun spinSavesTheResultShowsItAndHistoryListsItAfterRestart() {
        val wheel = openWheelTab().findViewById<TurntableWheelView>(R.id.wheel_sv_turntable)
        val drawn = mutableListOf<String>()
        // Only drawText is overridden, so each label the wheel draws is recorded in drawing order
        // while everything else still paints onto the 300 by 300 bitmap; the assertion below
        // therefore pins both the six default options and their order.
        wheel.draw(object : Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        assertEquals(listOf("徒步登山", "露营", "KTV", "烧烤", "看海", "看电影"), drawn)

        // The assertions below expect spinTo(4) to land on 烧烤, which is the fourth entry in drawn.
        wheel.spinTo(4)
        wheel.spinTo(2) // ignored: the wheel is turning
        // Advances the main looper's clock by five seconds, running the spin and whatever it posts
        // when it stops; the store and dialog checks rely on the spin ending within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // single() fails if zero or several results were stored, which checks that the ignored
        // second spin saved nothing; it also relies on the store holding nothing before this test.
        val result = ResultStore.loadResults().single()
        assertEquals(listOf("晴天做什么", "烧烤"), listOf(result.title, result.desc))
        // last picks the newest dialog of that type among all dialogs shown so far, and throws if
        // no ResultDialog was shown.
        val dialog = ShadowDialog.getShownDialogs().last { it is ResultDialog }
        assertEquals("晴天做什么", text(dialog.window!!.decorView, R.id.tv_result_title))
        assertEquals("烧烤", text(dialog.window!!.decorView, R.id.tv_result_desc))
        dialog.findViewById<View>(R.id.tv_result_confirm).performClick()
        assertFalse(dialog.isShowing)

        // The history screen is opened from a newly built HomeActivity, not from the one that
        // spun.
        val home = openWheelTab()
        home.findViewById<View>(R.id.tv_turntable_history).performClick()
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // takes the intent the click sent, and building from it hands the history activity that
        // intent.
        val history = Robolectric.buildActivity(TurntableHistoryActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        // The row exists only because setup() laid out the list; with one stored result, it is the
        // spin above, and its text joins the date and the title with two spaces.
        val row = history.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0)
        assertEquals("${result.date}  晴天做什么", text(row, R.id.tv_text))
        assertEquals("烧烤", text(row, R.id.tv_sub))
        history.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(history.isFinishing)
    }

    @Test
    fun renamedTitleSurvivesRestartAndEmptyTitleCannotBeConfirmed() {
        val home = openWheelTab()
        // A fresh start is expected to show the default title, the same one the spin test saves
        // with its result.
        assertEquals("晴天做什么", text(home.window.decorView, R.id.tv_turntable_activity))
        home.findViewById<View>(R.id.tv_turntable_activity_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getShownDialogs().last { it is ModifyTitleDialog }
        val field = dialog.findViewById<EditText>(R.id.et_modify_title_content)
        val confirm = dialog.findViewById<View>(R.id.tv_modify_title_determine)
        field.setText("")
        // The empty title is checked before any click: confirm must already be disabled, so an
        // empty name cannot be saved.
        assertFalse(confirm.isEnabled)
        field.setText("雨天做什么")
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The new title is read from a newly built activity, so it must have been stored, not only
        // set on the open screen.
        assertEquals("雨天做什么", text(openWheelTab().window.decorView, R.id.tv_turntable_activity))
    }
}
