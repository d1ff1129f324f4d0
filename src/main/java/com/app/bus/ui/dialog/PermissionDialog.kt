/*
 * Shows a permission prompt that reports the user's choice through an optional Listener. The start
 * button calls onConfirm, while the close icon and the other text button both call onCancel, and
 * every button also dismisses the dialog.
 */
package com.app.bus.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.th.bus.today.R
import common.util.ext.dp

class PermissionDialog : BaseDialogFragment() {

    /**
     * Set by the caller before the dialog is shown; when it is null, the buttons only dismiss.
     */
    var listener: Listener? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.let { params ->
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = 285f.dp

            // 强制设置窗口大小
            params.width = 300f.dp

            dialog?.window?.attributes = params
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener(::onStartClick)
        requireView().findViewById<TextView>(R.id.tv_not_sett)
            .setOnClickListener(::onNotSettingsClick)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onCancel()
    }

    private fun onStartClick(view: View) {
        // Unlike the two cancel paths, this one notifies the listener before dismissing.
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onNotSettingsClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onCancel()
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
