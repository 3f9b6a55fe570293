/*
 * Covers email and password sign-in through Screens.signIn. A success starts the dashboard and
 * saves the tenant URL, the tenant id and the user as JSON, and a saved user makes the next login
 * screen forward at once. Empty fields, a wrong password and a tenant whose site fails each show a
 * toast and leave the login screen open.
 */
package com.mirevia.ziksa

import android.widget.Button
import com.google.gson.Gson
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.activities.LoginActivity
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.stubs.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun standIns() = Host.start()

    @Test
    fun emailSignInSavesTheUserAndOpensTheDashboard() {
        val login = Screens.signIn("anna@acme.example", "anna-pass")
        // The sign-in request runs in the background, so the test waits for the activity to
        // finish.
        Host.waitUntil { login.isFinishing }

        assertEquals(DashboardActivity::class.java.name, Screens.started(login).component!!.className)
        assertEquals(Host.lms.base + "/acme", Prefs.tenantUrlNormal)
        val user = Gson().fromJson(Prefs.currentUserDetails, CurrentUser::class.java)
        // The final flag is false for email sign-in. The token is copied from the parsed user
        // because its value is not fixed.
        assertEquals(CurrentUser("Anna Perera", "/mediafiles/Profile/101.png", Host.lms.base + "/acme", "7", user.token, 101, false), user)
        assertEquals(7, Prefs.tenantID)

        // A saved user skips the login screen.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With a saved user the login screen forwards straight to the dashboard and finishes.
        assertTrue(again.isFinishing)
        assertEquals(DashboardActivity::class.java.name, Screens.started(again).component!!.className)
    }

    @Test
    fun emptyWrongAndFailingSignInsStayOnTheLoginScreen() {
        val empty = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        empty.findViewById<Button>(R.id.signin_btn).performClick()
        // Empty fields are rejected with a toast.
        Screens.waitForToast("Your credentials should not be empty.")

        val wrong = Screens.signIn("anna@acme.example", "not-her-password")
        Screens.waitForToast("Invalid Credentials!")
        assertFalse(wrong.isFinishing)

        // The tenant is remembered, so no dialog comes now: a tenant whose site fails is set first.
        Prefs.tenantUrlNormal = Host.lms.base + "/nowhere"
        val failing = Screens.signIn("anna@acme.example", "anna-pass")
        Screens.waitForToast("Something Wrong with Server")
        assertFalse(failing.isFinishing)
        // A server failure must leave the saved user unset.
        assertEquals("not_set", Prefs.currentUserDetails)
    }
}
