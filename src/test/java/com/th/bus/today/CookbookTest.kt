/*
 * Tests the cookbook tab of HomeActivity. Each tab() call turns the device offline, builds a new
 * HomeActivity and switches to its second tab. The editor is the latest dialog shown, and its
 * fields are filled either in the title or in a goods row of rv_cookbook. Saved cookbooks live in
 * CookbookStore, so a later tab() in the same test lists what an earlier one saved. Earlier
 * activities are not destroyed, so a RecyclerView read before a save still shows the updated list.
 */
package com.th.bus.today

import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.core.cookbook.CookbookStore
import com.garmedor.app.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CookbookTest : AppTest() {
    /**
     * Advances the fake clock by one second and runs everything due in that time, including
     * delayed posts that a plain idle() would leave queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A new HomeActivity on its second tab: the cookbook list. */
    private fun tab(): RecyclerView {
        // Offline, the bus tab searches nothing: these tests need only the cookbook tab.
        shadowOf(app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ll_two).performClick()
        idle()
        // Returns this HomeActivity's rv_list; the activity itself stays alive after the call.
        return home.findViewById(R.id.rv_list)
    }

    /**
     * Only valid right after a tap that opens the editor, since it takes whatever dialog was shown
     * last.
     */
    private fun editor(): Dialog = ShadowDialog.getLatestDialog().also { idle() }

    /** The editor's field id, in its title (row -1) or in that goods row. */
    private fun field(d: Dialog, id: Int, row: Int = -1): EditText =
        if (row < 0) d.findViewById(id) else d.findViewById<RecyclerView>(R.id.rv_cookbook).getChildAt(row).findViewById(id)

    private fun type(d: Dialog, id: Int, text: String, row: Int = -1) = field(d, id, row).setText(text)

    private fun click(d: Dialog, id: Int) {
        d.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads only the first row, so callers use it where that row is the cookbook they check.
     */
    private fun text(list: RecyclerView, id: Int) = list.getChildAt(0).findViewById<TextView>(id).text.toString()

    @Test
    fun addListRestartEditRemove() {
        tab().rootView.findViewById<View>(R.id.tv_add).performClick()
        val d = editor()
        type(d, R.id.edt_title, "番茄炒蛋")
        type(d, R.id.et_name, "番茄", 0)
        type(d, R.id.et_amount, "2个", 0)
        // iv_add adds a second goods row, which is why row 1 can be filled next.
        click(d, R.id.iv_add)
        type(d, R.id.et_name, "鸡蛋", 1)
        type(d, R.id.et_amount, "3个", 1)
        click(d, R.id.tv_save)
        // single() also asserts that exactly one cookbook was stored.
        val saved = CookbookStore.loadCookbooks().single()

        var list = tab()
        assertEquals("番茄炒蛋", text(list, R.id.tv_text))
        // Two filled goods rows give the "2 种食材" subtitle.
        assertEquals("2 种食材", text(list, R.id.tv_sub))
        list.getChildAt(0).performClick()
        val e = editor()
        assertEquals("鸡蛋", field(e, R.id.et_name, 1).text.toString())
        type(e, R.id.edt_title, "炒蛋")
        click(e, R.id.tv_save)
        val edited = CookbookStore.loadCookbooks().single()
        // Editing keeps the stored id and cover and changes only the title.
        assertEquals(listOf(saved.id, saved.cover, "炒蛋"), listOf(edited.id, edited.cover, edited.title))
        // list belongs to the activity the editor was opened from, so this shows that activity's
        // list refreshed after the save.
        assertEquals("炒蛋", text(list, R.id.tv_text))

        // A long press deletes the row; both the adapter and the store must then be empty.
        list.getChildAt(0).performLongClick()
        idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, CookbookStore.loadCookbooks().size)
    }

    private fun add(title: String) {
        tab().rootView.findViewById<View>(R.id.tv_add).performClick()
        val d = editor()
        type(d, R.id.edt_title, title)
        type(d, R.id.et_name, "水", 0)
        type(d, R.id.et_amount, "1", 0)
        click(d, R.id.tv_save)
    }

    @Test
    fun editingAnOlderCookbookLeavesNewIdsFree() {
        add("汤")
        add("面")
        tab().getChildAt(0).performClick()
        click(editor(), R.id.tv_save)
        add("饭")
        // The re-save adds no entry, and the later add overwrites none: exactly three titles
        // remain, in the order they were added.
        assertEquals(listOf("汤", "面", "饭"), CookbookStore.loadCookbooks().map { it.title })
    }

    @Test
    fun editorRefusesBlankTitleAndMissingAmount() {
        tab().rootView.findViewById<View>(R.id.tv_add).performClick()
        val d = editor()
        // A title of spaces only counts as blank and gets the title toast.
        type(d, R.id.edt_title, "  ")
        click(d, R.id.tv_save)
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        type(d, R.id.edt_title, "汤")
        type(d, R.id.et_name, "水", 0)
        // A goods name with no amount is refused with the incomplete-content toast.
        click(d, R.id.tv_save)
        assertEquals("请完整输入内容", ShadowToast.getTextOfLatestToast())
        // Nothing was written under the cookbook key after either refusal.
        assertNull(app.util.core.SpUtils.getString("cookbook"))
    }
}
