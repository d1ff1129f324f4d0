/*
 * Base class for the test classes in this package: it sets the Robolectric runner and adds an
 * after-test teardown that subclasses inherit without calling it.
 */
package com.th.bus.today

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Each test gets a new Application, which starts Koin again: the last one's Koin stops here. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() {
        stopKoin()
    }
}
