/*
 * Builds the me tab from fragment_me and wires its three rows to screens. Feedback and complaint
 * both open FeedbackActivity; settings opens SettingActivity.
 */
package com.garmedor.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galrovio.main.setting.SettingActivity
import com.telnoza.fvft.feedback.FeedbackActivity
import com.th.bus.today.R

/** The me tab: feedback, complaint and settings. */
class FourthTabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_complaint).setOnClickListener {
            // This row opens the same screen as feedback; the two differ only by the jubao_type
            // extra set to 11.
            startActivity(Intent(requireContext(), FeedbackActivity::class.java).putExtra("jubao_type", 11))
        }
        view.findViewById<View>(R.id.tv_setting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
    }
}
