/*
 * Shows a non-cancelable dialog, pinned to the bottom of the screen, for creating a new cookbook
 * or editing the one passed in. It holds a list of goods rows that the user can add, check or
 * delete. initView fills the title and rows from the given cookbook, or starts one blank row with
 * a freshly numbered id, then wires the title counter, the row clicks and the save button. Saving
 * checks the title and every row, builds a new Cookbook with the chosen id and cover, writes it
 * through CookbookStore, notifies the listener and dismisses. New ids come from a counter kept in
 * SpUtils under "cookbook_id".
 */
package app.ui.core.cookbook

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cookbook.goods.adapter.GoodsAdapter
import com.th.bus.today.R

import app.util.core.UiUtils
import app.util.core.DefaultCover
import app.util.core.SpUtils
import app.util.common.ToastUtils
import app.util.common.ClickUtils

class CookbookEditDialog(
    private val activity: Activity,
    val cookbook: Cookbook? = null
) :
    Dialog(activity, R.style.CookbookEditDialogTheme) {
    /**
     * Called after the cookbook has been written to the store and before the dialog dismisses.
     */
    interface OnSaveListener {
        fun onSave()
    }

    private var adapter: GoodsAdapter? = null
    /**
     * Id the saved cookbook will get; set once in initView and never changed afterwards.
     */
    private var cookbookId = 0
    private var onSaveListener: OnSaveListener? = null

    /**
     * Last id given to a new cookbook, persisted so numbering carries on across dialogs; it is
     * written only when a new cookbook is saved.
     */
    var lastCookbookId: Int
        get() = SpUtils.getInt("cookbook_id")
        set(value) = SpUtils.putInt("cookbook_id", value)

    fun setOnSaveListener(onSaveListener: OnSaveListener?) {
        this.onSaveListener = onSaveListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cookbook_edit)
        // Back presses and outside taps do nothing; the dialog closes only through the close icon
        // or a successful save.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window = window
        // Changes the window attributes so the dialog sits at the bottom edge at full screen
        // width.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager = LinearLayoutManager(activity)
        adapter = GoodsAdapter(activity)
        findViewById<RecyclerView>(R.id.rv_cookbook).adapter = adapter
        if (cookbook == null) {
            // With no stored cookbooks numbering restarts at 1; otherwise it follows the counter,
            // e.g. lastCookbookId 4 gives id 5. An id is reserved only on save, so closing without
            // saving hands out the same number next time.
            cookbookId = if (CookbookStore.loadCookbooks().isEmpty()) {
                1
            } else {
                lastCookbookId + 1
            }
            // A new cookbook starts with one empty row to fill in.
            adapter?.addData(GoodsItem())
        } else {
            cookbookId = cookbook.id
            val cover = cookbook.cover.toString()
            findViewById<EditText>(R.id.edt_title).setText(cookbook.title)
            // Shows the current title length against 12, e.g. "5/12"; the watcher below keeps it
            // up to date as the user types.
            findViewById<TextView>(R.id.tv_title_count).text =
                "${findViewById<EditText>(R.id.edt_title).text.toString().length}/12"
            adapter?.setNewData(cookbook.goods)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<EditText>(R.id.edt_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_title_count).text =
                    "${findViewById<EditText>(R.id.edt_title).text.toString().length}/12"
            }
        })
        ClickUtils.setOnClick(findViewById<ImageView>(R.id.iv_add), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                adapter?.addData(GoodsItem())
            }
        })
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GoodsItem
            when (view.id) {
                R.id.iv_select -> {
                    // Flip the checked flag and pass the item back so the row redraws.
                    item.isChecked = !item.isChecked
                    adapter.setData(position, item)
                }
                R.id.iv_delete -> {
                    adapter.remove(item)
                }
            }
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_save), object : ClickUtils.OnClickCallback {
            override fun onClick() {
                // A blank or whitespace-only title shows a toast, and nothing is saved.
                if (findViewById<EditText>(R.id.edt_title).text.toString().trim().isEmpty()) {
                    ToastUtils.show("请输入标题")
                    return
                }
                // Copies into a separate list so the saved cookbook does not hold the adapter's
                // own list; the GoodsItem objects themselves are still shared.
                val goods = ArrayList<GoodsItem>()
                goods.addAll(adapter!!.data)
                if (goods.isEmpty()) {
                    ToastUtils.show("请完整输入内容")
                    return
                }
                // Every row needs both a name and an amount; the first incomplete row stops the
                // save.
                for (good in goods) {
                    if (good.name.isEmpty() || good.amount.isEmpty()) {
                        ToastUtils.show("请完整输入内容")
                        return
                    }
                }
                UiUtils.runAfterCheck(activity) {
                    val cookbook = Cookbook()
                    // Only a new cookbook moves the counter; an edit keeps its older id.
                    if (this@CookbookEditDialog.cookbook == null) lastCookbookId = cookbookId
                    cookbook.id = cookbookId
                    // An edit keeps its existing cover; a new cookbook gets one from DefaultCover.
                    if (this@CookbookEditDialog.cookbook != null) {
                        cookbook.cover = this@CookbookEditDialog.cookbook.cover
                    } else {
                        cookbook.cover = DefaultCover.getCover()
                    }
                    cookbook.title = findViewById<EditText>(R.id.edt_title).text.toString().trim()
                    cookbook.goods = goods
                    // An edit replaces the stored entry with the same id in place; a create goes
                    // through addCookbook, which drops any stored entry with that id before
                    // appending.
                    if (this@CookbookEditDialog.cookbook != null) {
                        CookbookStore.updateCookbook(cookbook)
                    } else {
                        CookbookStore.addCookbook(cookbook)
                    }
                    // The listener runs after the store is written, so it can reload the updated
                    // list.
                    if (onSaveListener != null) {
                        onSaveListener!!.onSave()
                    }
                    dismiss()
                }
            }
        })
    }
}
