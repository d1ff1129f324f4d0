/*
 * Shows a dialog whose single text view displays a string resource chosen by the caller.
 */
package com.garmedor.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.th.bus.today.R

class MessageDialogFragment : DialogFragment() {
    /**
     * Must be set before the view is created; onViewCreated reads it once, and null falls back to
     * the connection_test_failed string.
     */
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvMessage).apply {
            text = getString(messageResId ?: R.string.connection_test_failed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
