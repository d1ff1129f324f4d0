/*
 * Groups starting AppServer and AccountServer with a polling wait for results that come back from
 * them.
 */
package com.th.bus.today

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.AccountServer
import stubs.server.AppServer

/** Starts the stand-in servers once per JVM; waits for what the app gets from them. */
object StandIns {
    fun start() {
        AppServer.start()
        AccountServer.start()
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun await(condition: () -> Boolean) {
        // Up to 100 tries with 50 ms real sleeps, about five seconds in all, before the test
        // fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }
}
