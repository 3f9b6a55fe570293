// The start command (see the README): starts the stand-ins, points Config at them and launches
// SplashActivity under Robolectric, follows the screens it opens and prints the one it reaches.
package com.mirevia.ziksa.stubs

import android.app.Activity
import com.mirevia.ziksa.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Host.start()
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) screen = Host.next(screen) ?: break
        println("Screen: ${screen.javaClass.simpleName}")
        Host.texts(screen.window.decorView).forEach { println("  $it") }
    }
}
