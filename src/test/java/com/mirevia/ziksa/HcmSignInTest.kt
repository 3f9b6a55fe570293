/*
 * Drives the HCM sign-in end to end through AppAuth. A browser package is installed so that
 * AppAuth can pick one. The test then taps the HCM button, answers the tenant dialog and takes the
 * authorization request intent that LoginActivity starts for a result. browse plays the browser:
 * it runs AuthorizationManagementActivity, posts the credentials with OkHttp over TLS trusted
 * through Host.hcm's certificates, and feeds the redirect through RedirectUriReceiverActivity. The
 * result then goes back to LoginActivity. The tests cover success, cancellation, a declined
 * sign-in, and provider failures after the browser step.
 */
package com.mirevia.ziksa

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.widget.Button
import com.google.gson.Gson
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.activities.LoginActivity
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.stubs.HcmStandIn
import com.mirevia.ziksa.stubs.Host
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HcmSignInTest {
    @Before
    fun device() {
        // This class calls Host.start() from its own setup because the same method also installs
        // the browser.
        Host.start()
        // A browser on the device, for AppAuth to pick.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // AppAuth only opens an authorization request in an installed activity that handles
        // browsable VIEW intents for http and https. The package and intent filter below make one
        // exist.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            versionName = "1.0"
            signatures = arrayOf(Signature("0102"))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** Taps the HCM button, answers the tenant dialog and waits for the sign-in request. */
    private fun startHcmSignIn(login: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()): Pair<LoginActivity, Intent> {
        // What was started before, such as an earlier redirect's intent, is not this request.
        while (shadowOf(login).nextStartedActivityForResult != null) continue
        // Without a remembered tenant, a tap brings the tenant dialog first, and
        // enterTenantIfAsked answers it only when it appears.
        login.findViewById<Button>(R.id.mihcm_btn).performClick()
        Screens.enterTenantIfAsked()
        var request: Intent? = null
        // request is assigned inside the lambda. AppAuth starts its management activity for a
        // result only after the tap and the tenant step have run asynchronously.
        Host.waitUntil { request = shadowOf(login).nextStartedActivityForResult?.intent; request != null }
        return login to request!!
    }

    /**
     * The device's part: the browser signs the person in, or the person declines (no email), and
     * the redirect comes back to AppAuth.
     */
    private fun browse(login: Activity, request: Intent, email: String?, password: String = ""): Uri {
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup()
        // On start, the management activity launches the browser intent. Its data is the authorize
        // URL with client_id, state, redirect_uri and the other parameters.
        val authorize = shadowOf(management.get()).nextStartedActivity.data!!
        val certificates = Host.hcm.clientCertificates
        // Redirects are not followed, so the Location header with the code can be read and handed
        // to the app as the browser would.
        val browser = OkHttpClient.Builder().followRedirects(false)
            .sslSocketFactory(certificates.sslSocketFactory(), certificates.trustManager).build()
        val redirect = if (email == null) {
            // For a declined sign-in the error redirect reuses the request's state, so AppAuth
            // matches it to the pending request and reports a failure rather than a mismatch.
            authorize.getQueryParameter("redirect_uri") + "?error=access_denied&state=" + authorize.getQueryParameter("state")
        } else {
            val form = FormBody.Builder().add("username", email).add("password", password).build()
            browser.newCall(Request.Builder().url(authorize.toString()).post(form).build()).execute().header("Location")!!
        }

        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).setup().get()
        // The receiver forwards the redirect to the management activity, and a new intent plus
        // resume makes it finish with a result. That result is delivered to LoginActivity as its
        // activity result for the original request.
        management.newIntent(shadowOf(receiver).nextStartedActivity).resume()
        val result = shadowOf(management.get())
        shadowOf(login).receiveResult(request, result.resultCode, result.resultIntent)
        return authorize
    }

    private fun signIn(email: String, password: String): CurrentUser {
        val (login, request) = startHcmSignIn()
        val authorize = browse(login, request, email, password)
        // The tenant travels as acr_values "tenant:<name>", and prompt=login asks the provider to
        // sign in again.
        assertEquals(
            listOf("ziksa-mobile", "tenant:acme", "xyz", "login"),
            listOf("client_id", "acr_values", "nonce", "prompt").map { authorize.getQueryParameter(it) }
        )
        // The code exchange and the user lookup run in the background, so the test waits until
        // LoginActivity finishes.
        Host.waitUntil(20) { login.isFinishing }
        assertEquals(DashboardActivity::class.java.name, Screens.started(login).component!!.className)
        return Gson().fromJson(Prefs.currentUserDetails, CurrentUser::class.java)
    }

    @Test
    fun hcmSignInSavesTheUserAndOpensTheDashboard() {
        val user = signIn("anna@acme.example", "anna-pass")
        assertEquals(Host.lms.base + "/acme", Prefs.tenantUrl)
        // The final flag is true for an HCM sign-in and false for email sign-in. The token is
        // taken from the saved user because its value is not fixed.
        assertEquals(CurrentUser("Anna Perera", "/mediafiles/Profile/101.png", Host.lms.base + "/acme", "7", user.token, 101, true), user)
    }

    @Test
    fun aRoleListSignsInAsWellAndCancellingStaysOnTheLoginScreen() {
        // An account whose provider data lists roles still signs in and saves its userid, 102.
        assertEquals(102, signIn("ben@acme.example", "ben-pass").userid)

        Prefs.currentUserDetails = null
        val (login, request) = startHcmSignIn()
        assertTrue(Screens.dialog().isShowing)
        // A cancelled result must close the progress dialog and leave the login screen open.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertFalse(Screens.dialog().isShowing)
        assertFalse(login.isFinishing)
    }

    @Test
    fun aDeclinedSignInIsToldAndTheNextTapSendsOneRequest() {
        val (login, request) = startHcmSignIn()
        browse(login, request, null)
        Screens.waitForToast("Authorization Failed")
        assertFalse(Screens.dialog().isShowing)
        assertFalse(login.isFinishing)

        // The second tap reuses the same login screen. The failed attempt must not leave anything
        // that makes it send a second request.
        val again = startHcmSignIn(login).second
        // Time for any further request to come: there is none.
        repeat(50) { Host.waitUntil { true }; Thread.sleep(20) }
        assertNull(shadowOf(login).nextStartedActivityForResult)
        browse(login, again, "anna@acme.example", "anna-pass")
        Host.waitUntil(20) { login.isFinishing }
    }

    @Test
    fun aProviderFailingAfterTheBrowserIsToldAndTheDialogCloses() {
        // Each fault is applied to Host.hcm in turn, and each must end in the same toast with the
        // dialog closed.
        val faults = listOf<HcmStandIn.() -> Unit>({ outOfService = "/userinfo" }, { tokenSeconds = 30 }, { outOfService = "/token" })
        for (fault in faults) {
            Host.hcm.fault()
            try {
                val (login, request) = startHcmSignIn()
                browse(login, request, "anna@acme.example", "anna-pass")
                Screens.waitForToast("Authorization Failed")
                assertFalse(Screens.dialog().isShowing)
                assertFalse(login.isFinishing)
            } finally {
                Host.hcm.outOfService = null
                Host.hcm.tokenSeconds = 3600
                ShadowToast.reset()
            }
        }
    }
}
