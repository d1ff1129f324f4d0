/*
 * Shows a small location-progress dialog whose icon, status text and bottom label are switched by
 * setLocationState among three states: locating, success with an address, and failure. The success
 * and failure states call scheduleDismiss, which starts a java.util.Timer that dismisses the
 * dialog after one second. The timer is kept in a field so that a newer schedule or onDestroy can
 * cancel a pending one.
 */
package com.app.bus.ui.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.th.bus.today.R
import common.util.ext.dp
import java.util.Timer
import java.util.TimerTask

class LocationDialog : BaseDialogFragment() {
    /**
     * Pending auto-dismiss timer, or null when none is scheduled; only scheduleDismiss sets it and
     * cancelTimer clears it.
     */
    private var timer: Timer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending dismiss from firing after the fragment is destroyed.
        cancelTimer()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started, so sizing happens here; reassigning
        // the attributes applies the new height and width.
        dialog?.window?.attributes?.let { params ->
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = 182f.dp

            dialog?.window?.attributes = params
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_location

    override fun initViews() {
        super.initViews()

        // The dialog opens showing the locating image, the same as state 1.
        Glide.with(this).load(R.mipmap.location_locating).into(requireView().findViewById<ImageView>(R.id.imageView))
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * State 1 shows the locating look with a dimmed label, 2 shows the address and auto-dismisses,
     * and 3 hides the text and auto-dismisses; any other value changes nothing, and address is
     * read only in state 2.
     */
    fun setLocationState(state: Int, address: String = "") {
        try {
            when (state) {
                1 -> {
                    // Image loads are skipped when there is no host activity or it is destroyed,
                    // since Glide refuses to start a load for a destroyed activity.
                    if (activity != null && activity?.isDestroyed == false)
                        Glide.with(this).load(R.mipmap.location_locating)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))
                    // The view?. lookups make these text updates no-ops when the dialog view does
                    // not exist.
                    view?.findViewById<TextView>(R.id.tvLocation)?.let {
                        it.text = "正在定位..."
                        it.visibility = View.VISIBLE
                        it.setTextColor(Color.BLACK)
                    }
                    view?.findViewById<TextView>(R.id.tvCancel)?.let {
                        it.text = "取消"
                        // The label is dimmed to 40% opacity while locating and restored to full
                        // opacity in the other two states.
                        it.alpha = 0.4f
                    }
                }
                2 -> {
                    if (activity != null && activity?.isDestroyed == false)
                        Glide.with(this).load(R.mipmap.location_success)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))

                    view?.findViewById<TextView>(R.id.tvLocation)?.let {
                        it.text = address
                        it.visibility = View.VISIBLE
                        it.setTextColor(Color.parseColor("#3E92FF"))
                    }
                    view?.findViewById<TextView>(R.id.tvCancel)?.let {
                        it.text = "定位成功"
                        it.alpha = 1f
                    }
                    scheduleDismiss()
                }
                3 -> {
                    Log.i("LocationUtils", Thread.currentThread().name)
                    if (activity != null && activity?.isDestroyed == false)
                        Glide.with(activity!!).load(R.mipmap.location_failed)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))
                    view?.findViewById<TextView>(R.id.tvLocation)?.let {
                        it.visibility = View.GONE
                    }
                    view?.findViewById<TextView>(R.id.tvCancel)?.let {
                        it.text = "定位失败"
                        it.alpha = 1f
                    }
                    scheduleDismiss()
                }
            }
        } catch (e:Exception){

        }

    }


    fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    fun scheduleDismiss() {
        // Cancelling the earlier timer first means repeated success or failure calls keep only the
        // newest one-second countdown.
        cancelTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, and the fragmentManager check skips
                // dismissal once the fragment is detached.
                if (fragmentManager != null)
                    dismissAllowingStateLoss()
                // Cancelling after the single run lets the timer thread finish.
                timer?.cancel()
            }
        }, 1000)
    }
}
