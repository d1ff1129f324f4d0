/*
 * Shows the saved cookbooks and edits them through CookbookEditDialog. Every change ends in load,
 * which reads the whole list from CookbookStore again and replaces the adapter's data. A long
 * press removes a cookbook and reloads; the add button and row taps open the dialog, whose save
 * listener reloads. The status bar padding is applied first so the content sits below it.
 */
package com.garmedor.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.core.cookbook.Cookbook
import app.ui.core.cookbook.CookbookEditDialog
import app.ui.core.cookbook.CookbookStore
import app.util.common.StatusBarUtils
import app.util.core.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.bus.today.R

/** The cookbooks tab: the saved cookbooks; add, tap to edit, long press to remove. */
class SecondTabFragment : Fragment() {
    private val adapter = object : BaseQuickAdapter<Cookbook, BaseViewHolder>(R.layout.item_cookbook) {
        override fun convert(helper: BaseViewHolder, item: Cookbook) {
            helper.setImageResource(R.id.iv_cover, item.cover).setText(R.id.tv_text, item.title)
                .setText(R.id.tv_sub, getString(R.string.cookbook_rows, item.goods.size))
            // The long-press listener is set in convert, so each bind replaces it with one for the
            // row's current item. Returning true consumes the press, so no click follows it.
            helper.itemView.setOnLongClickListener {
                CookbookStore.removeCookbook(item)
                load()
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cookbook, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingTop(requireActivity(), view)
        view.findViewById<RecyclerView>(R.id.rv_list).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Passing the row's cookbook opens the dialog for editing; the add button passes none, for
        // a new cookbook.
        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
            edit(CookbookEditDialog(requireActivity(), adapter.getItem(position)))
        }
        UiUtils.setClickListener(view.findViewById(R.id.tv_add)) { edit(CookbookEditDialog(requireActivity())) }
        load()
    }

    private fun edit(dialog: CookbookEditDialog) {
        dialog.setOnSaveListener(object : CookbookEditDialog.OnSaveListener {
            override fun onSave() = load()
        })
        dialog.show()
    }

    private fun load(): Unit = adapter.setNewData(CookbookStore.loadCookbooks())
}
