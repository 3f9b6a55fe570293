package com.mirevia.ziksa

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.activities.LoginActivity
import com.mirevia.ziksa.stubs.Host
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the tests do on the app's screens, as a person would. */
object Screens {
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    fun waitForToast(text: String) = Host.waitUntil { toast()?.startsWith(text) == true }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Answers the tenant-name dialog. */
    fun enterTenant(name: String) {
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.text_box).setText(name)
        dialog.findViewById<Button>(R.id.yes_btn).performClick()
    }

    /** Types into the login form and taps Sign in; the tenant dialog, when it comes, gets "acme". */
    fun signIn(email: String, password: String, tenant: String = "acme"): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.email_tb).setText(email)
        login.findViewById<EditText>(R.id.password_tb).setText(password)
        login.findViewById<Button>(R.id.signin_btn).performClick()
        if (ShadowDialog.getLatestDialog()?.isShowing == true) enterTenant(tenant)
        return login
    }

    /** Signs in and brings up the dashboard that the login screen opens. */
    fun dashboard(email: String = "anna@acme.example"): Activity {
        signedIn(email)
        return Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    }

    /** Signs in and leaves the user saved, as the login screen does. */
    fun signedIn(email: String = "anna@acme.example") {
        val login = signIn(email, email.substringBefore('@') + "-pass")
        Host.waitUntil { login.isFinishing }
    }

    fun started(activity: Activity) = shadowOf(activity).nextStartedActivity
}
