package com.th.bus.today

import com.th.bus.today.ui.splash.SplashActivityZs
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun splashStarts() {
        val activity = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.iv_ani))
    }
}
