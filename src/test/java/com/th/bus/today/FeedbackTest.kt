/*
 * Drives FeedbackActivity, which opens with a jubao_type extra. A submission fills et_phone and
 * et_idea and taps tv_commit. A valid submission is checked against AppServer's recorded
 * feedbacks, waiting for the network answer. Invalid ones are checked by their toast, by the
 * screen staying open and by an unchanged record count. Type 11 gives a complaint screen whose
 * contact can be copied.
 */
package com.th.bus.today

import android.content.ClipboardManager
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.telnoza.fvft.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer

class FeedbackTest : AppTest() {
    /**
     * jubao_type defaults to 0 here; complaintScreenCopiesTheContact passes 11.
     */
    private fun open(type: Int = 0) = Robolectric.buildActivity(FeedbackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("jubao_type", type)).setup().get()

    private fun FeedbackActivity.submit(phone: String, idea: String) {
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<TextView>(R.id.tv_commit).performClick()
    }

    @Test
    fun aValidSubmissionReachesTheServerAndCloses() {
        StandIns.start()
        // The count is taken before submitting, so feedbacks[sent] is this submission even if
        // earlier tests on the same server added records.
        val sent = AppServer.feedbacks.size
        val screen = open()
        findViewById(screen, R.id.rb_gz).performClick()
        // The idea is sent without its leading and trailing spaces, and choosing rb_gz sends
        // feedbackType "3".
        screen.submit("13800138000", " 站牌信息有误 ")
        // Waits for the server's answer, which arrives off the main thread, until the screen
        // finishes.
        StandIns.await { screen.isFinishing }
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast())
        val feedback = AppServer.feedbacks[sent]
        assertEquals(listOf("jrgj", "站牌信息有误", "13800138000", "3"), listOf("appSource", "content",
            "contactInformation", "feedbackType").map { feedback[it].asString })
    }

    @Test
    fun invalidInputShowsItsToastAndSendsNothing() {
        val sent = AppServer.feedbacks.size
        val screen = open()
        // A ten-digit phone number gets the phone toast, and a spaces-only idea gets the
        // empty-content toast.
        screen.submit("1380013800", "站牌信息有误")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        screen.submit("13800138000", "   ")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(sent, AppServer.feedbacks.size)
    }

    @Test
    fun complaintScreenCopiesTheContact() {
        val screen = open(11)
        assertEquals("投诉举报", screen.findViewById<TextView>(R.id.tv_title).text)
        findViewById(screen, R.id.tv_lxkf).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_copy).performClick()
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        // Tapping tv_copy in the contact dialog puts "100200300" on the clipboard as the first
        // item.
        assertEquals("100200300", clipboard.primaryClip!!.getItemAt(0).text)
    }

    /**
     * Takes the screen as an argument and returns the view as a TextView, so the tests call it
     * without a type argument.
     */
    private fun findViewById(screen: FeedbackActivity, id: Int) = screen.findViewById<TextView>(id)
}
