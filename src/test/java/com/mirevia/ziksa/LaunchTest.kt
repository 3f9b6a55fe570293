/*
 * Covers the screens shown before sign-in. SplashActivity routes to the welcome screens once, then
 * to login or, with a saved user, to the dashboard. With no active network it shows a dialog that
 * opens the wireless settings. Both welcome screens lead to LoginActivity through their next and
 * skip buttons. The tests depend on Prefs values carrying over between launches within a test.
 */
package com.mirevia.ziksa

import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.activities.LoginActivity
import com.mirevia.ziksa.activities.SplashActivity
import com.mirevia.ziksa.activities.WelcomeScreenOne
import com.mirevia.ziksa.activities.WelcomeScreenTwo
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.stubs.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Each call builds a new SplashActivity, while Prefs persist between calls.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Each call consumes the next started intent, so repeated calls see successive starts.
     */
    private fun nextScreen(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun firstLaunchShowsTheWelcomeOnceThenLoginOrDashboard() {
        val splash = launch()
        assertEquals(WelcomeScreenOne::class.java.name, nextScreen(splash))
        assertTrue(splash.isFinishing)
        assertTrue(Prefs.welcomeScreenShown)

        // welcomeScreenShown was set by the first launch, so the second launch skips the welcome
        // screens.
        assertEquals(LoginActivity::class.java.name, nextScreen(launch()))

        // Any saved user details, even an empty JSON object, send the launch to the dashboard.
        Prefs.currentUserDetails = "{}"
        assertEquals(DashboardActivity::class.java.name, nextScreen(launch()))
    }

    @Test
    fun withoutNetworkTheDialogOffersTheWirelessSettings() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Marks the default network as inactive before the splash checks connectivity.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val splash = launch()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Unable to Connect", dialog.findViewById<TextView>(R.id.dialog_tile).text)
        dialog.findViewById<Button>(R.id.yes_btn).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).nextStartedActivity.action)
        // After opening the settings the dialog closes, but the splash stays open for the user's
        // return.
        assertTrue(!dialog.isShowing && !splash.isFinishing)
    }

    @Test
    fun welcomeScreensLeadToLogin() {
        val one = Robolectric.buildActivity(WelcomeScreenOne::class.java).setup().get()
        one.findViewById<Button>(R.id.next_btn_ws1).performClick()
        // Host.next gives the activity the tap just started, so the second welcome screen can be
        // driven directly.
        val two = Host.next(one) as WelcomeScreenTwo
        one.findViewById<TextView>(R.id.skip_ws1).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(one))

        two.findViewById<Button>(R.id.nextBtn_ws2).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(two))
        two.findViewById<TextView>(R.id.skip_ws2).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(two))
        assertTrue(two.isFinishing)
    }
}
