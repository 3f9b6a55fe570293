package com.mirevia.ziksa

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.activities.LoginActivity
import com.mirevia.ziksa.functions.Config
import com.mirevia.ziksa.stubs.Host
import java.net.InetAddress
import java.net.ServerSocket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the tests do on the app's screens, as a person would. */
object Screens {
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    fun waitForToast(text: String) = Host.waitUntil { toast()?.startsWith(text) == true }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Answers the tenant-name dialog with "acme", where it is asked: the first time only. */
    fun enterTenantIfAsked() {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog?.isShowing != true || dialog.findViewById<View>(R.id.text_box) == null) return
        dialog.findViewById<EditText>(R.id.text_box).setText("acme")
        dialog.findViewById<Button>(R.id.yes_btn).performClick()
    }

    /** Types into the login form and taps Sign in. */
    fun signIn(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.email_tb).setText(email)
        login.findViewById<EditText>(R.id.password_tb).setText(password)
        login.findViewById<Button>(R.id.signin_btn).performClick()
        enterTenantIfAsked()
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

    /** Points the LMS's default address at a loopback port where nothing listens. */
    fun lmsUnreachable() {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        Config.baseUrl = "http://127.0.0.1:$port/webservice/lmsservice.asmx/"
    }
}
