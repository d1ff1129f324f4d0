/*
 * Checks how the account keys reach the app. Agreeing on the splash screen must end with six key
 * settings saved. An account list whose second item lacks a key must produce one callback and then
 * error. Both tests call StandIns.start first; the second points AccountServer at a temporary file
 * and clears it in finally.
 */
package com.th.bus.today

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.util.core.SpUtils
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.th.bus.today.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import stubs.server.AccountServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AccountKeysTest : AppTest() {
    @Test
    fun agreeingFetchesTheKeysIntoTheSettings() {
        StandIns.start()
        // setup drives the splash screen through resume. The latest dialog is taken as the
        // agreement dialog, and clicking its positive button starts the key fetch.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends once jishu_app_key is set; the six settings are then read in a fixed
        // order.
        StandIns.await { SpUtils.getString("jishu_app_key") != null }
        assertEquals(listOf("zj-ak-5d21", "zj-sk-91c0", "bd-ak-77e3", "bd-sk-0a4f", "cs-key-3b18", "js-key-c602"),
            listOf("zijie_ak", "zijie_sk", "baidu_ak", "baidu_sk", "callshow_app_key", "jishu_app_key").map { SpUtils.getString(it) })
    }

    @Test
    fun anItemMissingItsKeyReportsAnError() {
        StandIns.start()
        val calls = mutableListOf<String>()
        val done = CountDownLatch(1)
        AccountServer.accountsFile = File.createTempFile("accounts", ".json").apply {
            writeText("""{"jrgj": [{"atype": "3", "appKey": "cs"}, {"atype": "1", "ak": "only-ak"}]}""")
        }
        try {
            KeyInfro.getAcccount("jrgj", false, "examplesvc", object : AccountCallBack {
                override fun zijieInfro(ak: String, sk: String) { calls += "zijie" }
                override fun baiduInfro(ak: String, sk: String) { calls += "baidu" }
                override fun callshowInfro(appKey: String) { calls += "callshow $appKey" }
                override fun jishuInfro(appKey: String) { calls += "jishu" }
                override fun error() { calls += "error"; done.countDown() }
            })
            assertTrue(done.await(10, TimeUnit.SECONDS))
        } finally {
            AccountServer.accountsFile = null
        }
        // The atype 3 item yields callshowInfro with cs, the atype 1 item lacking sk yields error,
        // and zijieInfro is never called.
        assertEquals(listOf("callshow cs", "error"), calls)
    }
}
