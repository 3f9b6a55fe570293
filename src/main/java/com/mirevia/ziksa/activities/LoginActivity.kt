/*
 * Signs a user in on one of two paths and, on success, saves the user's details in Prefs and opens
 * DashboardActivity. The email-and-password path hands the tenant URL to LoginViewModel and waits
 * on its currentUserDetails. The HCM path is a chain in which each step posts a value to a
 * CommonViewModel LiveData, and that LiveData's observer starts the next step: tenant id, app
 * configuration, issuer discovery, browser authorization, token exchange, userinfo, auth code,
 * user id and user details. Fields such as tenantId, employeeCode, authState and progress carry
 * data from one step to the next. The progress dialog opened by callAuthorize is closed by
 * whichever step fails, or by the last step on success.
 */
package com.mirevia.ziksa.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.mirevia.ziksa.R
import com.mirevia.ziksa.appauth.ConnectionBuilderForTesting
import com.mirevia.ziksa.databinding.ActivityLoginBinding
import com.mirevia.ziksa.functions.Config
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.appConfig
import com.mirevia.ziksa.functions.commonFunc
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.functions.getRemoveXML
import com.mirevia.ziksa.functions.ux
import com.mirevia.ziksa.model.CommonViewModel
import com.mirevia.ziksa.model.HCMAppConfig
import com.mirevia.ziksa.model.UserDetailsNormal
import com.mirevia.ziksa.model.UserInfoResponse
import com.mirevia.ziksa.model.UserInfoResponseRoleArray
import com.mirevia.ziksa.uxComponents.UX
import com.mirevia.ziksa.viewmodels.LoginViewModel
import java.io.IOException
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.BrowserBlacklist
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.browser.Browsers
import net.openid.appauth.browser.VersionRange
import net.openid.appauth.browser.VersionedBrowserMatcher
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosts both sign-in paths. The HCM observers read shared fields instead of captured locals, so
 * observers kept from an earlier attempt still see the current tenant id, dialog and auth state.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in initActivity, which must run before any view lookup or listener setup in
     * onCreate.
     */
    lateinit var binding: ActivityLoginBinding
    /**
     * The viewModels delegate scopes this view model to the activity, so it is created on first
     * access and outlives configuration changes.
     */
    private val viewModel: LoginViewModel by viewModels()

    //for HCM
    lateinit var requestQueue : RequestQueue
    /**
     * Obtained in initActivity. Its LiveData fields link the HCM steps, and every use dereferences
     * it with !!, so it must be set before either button is tapped.
     */
    private var commonViewModel: CommonViewModel? = null
    /**
     * Replaced for every authorization in the discovery callback, which disposes the old instance
     * first. The token exchange also uses it, and onDestroy disposes it.
     */
    lateinit var authService: AuthorizationService
    /**
     * Request code passed to startActivityForResult. onActivityResult compares it against this
     * value to recognise the browser authorization result.
     */
    private val RC_AUTH = 100
    /**
     * Copied from appConfig.tempAuthToken and sent as authToken to GetAppConfiguration, where !!
     * requires it to be non-null.
     */
    private var _authToken: String? = null
    /**
     * Written from the userinfo response in accessTokenObserver and read in authCodeObserver. The
     * auth code is only requested after userinfo has been handled, so the value is set by the time
     * it is read.
     */
    lateinit var employeeCode: String
    /**
     * Starts empty. The discovery callback replaces it with one built from the fetched
     * configuration, and it is then updated with the authorization and token responses.
     */
    lateinit var authState: AuthState
    /**
     * Assigned in callAuthorize. Reading it earlier, for example in authorizationFailed or the
     * cancel branch of onActivityResult, throws UninitializedPropertyAccessException.
     */
    lateinit var progress : Dialog
    /**
     * Set by idObserver. GetZiksaAuthCode and GetUserIdByEmployeeCode both send it with !!, so
     * those steps rely on the tenant lookup having delivered a value.
     */
    var tenantId: String? = null
    /**
     * Decides which LiveData getTenantIdFromUrl posts to. Only the HCM button assigns it, and
     * nothing in this class sets it back to false.
     */
    var authFromHCM = false

    lateinit var topAnimation: Animation
    lateinit var sideAnimationPurple: Animation
    lateinit var sideAnimationYellowLeft: Animation
    lateinit var sideAnimationYellowRight: Animation
    lateinit var chatBoxAnimation: Animation

    /**
     * Order matters: initActivity sets up binding, Prefs and the view models that initUI,
     * animateViews and the click listeners all use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
        initUI()


        animateViews()


        // Starts the email-and-password path. The credentials themselves are not read here; this
        // handler only decides how to find the tenant.
        binding.signinBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Both fields must be non-empty after trimming. For example, a password of three
                // spaces counts as empty, so only the toast appears.
                if (binding.emailTb.text!!.trim().isNotEmpty() &&
                    binding.passwordTb.text!!.trim().isNotEmpty()
                ) {
                    // "not_set" marks an unset preference. The first sign-in asks for the tenant
                    // name, and later sign-ins reuse the saved URL.
                    if (Prefs.tenantUrlNormal == "not_set") {
                        dialogGetTenantName()
                    } else {
                        viewModel.getTenantIdFromTenantUrl(Prefs.tenantUrlNormal!!, false)
                    }
                } else {
                    // Goes through the showToast observer registered in initUI; postValue works
                    // from any thread.
                    viewModel.showToast.postValue("Your credentials should not be empty.")
                }

            }

        })



        // The end of the email-and-password path: the view model publishes the signed-in user
        // here.
        viewModel.currentUserDetails.observe(this, object : Observer<Any> {

            override fun onChanged(value: Any?) {
                // The value must be a UserDetailsNormal. Anything else throws ClassCastException.
                val currentUserDetails = value as UserDetailsNormal
                Prefs.tenantID = viewModel.tenantId

                // Uses the same seven keys the HCM path writes in authCodeObserver. Here the
                // tenant id comes from the view model and fromHCM from viewModel.isHCM.
                val userDetailsJson = JSONObject()
                userDetailsJson.put("userid", currentUserDetails.UserId)
                userDetailsJson.put("token", currentUserDetails.UserToken)
                userDetailsJson.put("tenantid", viewModel.tenantId)
                userDetailsJson.put("tenantUrl", Prefs.tenantUrlNormal)
                userDetailsJson.put("profileImage", currentUserDetails.ProfileImagePath)
                userDetailsJson.put("name", currentUserDetails.Fullname)
                userDetailsJson.put("fromHCM", viewModel.isHCM)

                // Once this holds a value other than "not_set", initActivity sends later launches
                // straight to the dashboard.
                Prefs.currentUserDetails = userDetailsJson.toString()
                startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                finish()

            }

        })

        // Starts the HCM path.
        val loginUsingHCM = findViewById<Button>(R.id.mihcm_btn)
        loginUsingHCM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                authFromHCM = true
                // The HCM path keeps its own Prefs.tenantUrl, separate from tenantUrlNormal, so
                // each path may ask for the tenant name once.
                if(Prefs.tenantUrl == "not_set"){
                    val dialog = ux.showDialogWithEditText(
                        "Required more Information",
                        "Please enter your tenant name",
                        "Submit", "Cancel", "Tenant Name", this@LoginActivity)
                    val textBox = dialog.findViewById<EditText>(R.id.text_box)
                    val submitBtn = dialog.findViewById<Button>(R.id.yes_btn)
                    submitBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The URL is saved before callAuthorize runs, because callAuthorize
                            // reads Prefs.tenantUrl with !!.
                            Prefs.tenantUrl = commonFunc.getTenantUrlFromTenantName(textBox.text.toString())
                            callAuthorize()
                            dialog.dismiss()
                        }
                    })
                }
                else{
                    callAuthorize()
                }

            }

        })


    }

    /**
     * Binds the layout, loads preferences, and creates the Volley queue, CommonViewModel and an
     * empty AuthState.
     */
    private fun initActivity() {

        // setContentView goes through DataBindingUtil. Setting lifecycleOwner lets the layout
        // observe the view model's LiveData.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.loginViewModel = viewModel
        binding.lifecycleOwner = this

        // Must run before any Prefs read, including the check just below.
        Prefs.initial(this)
        // finish() does not return from onCreate, so the rest of the setup still runs on the
        // closing activity.
        if (Prefs.currentUserDetails != "not_set") {
            startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
            finish()
        }

        // Queue used only for the userinfo request in accessTokenObserver.
        requestQueue = Volley.newRequestQueue(this)
        _authToken = appConfig.tempAuthToken
        // ViewModelProvider(this) scopes the view model to this activity, so its LiveData values
        // persist across taps for as long as the activity lives.
        commonViewModel = ViewModelProvider(this).get(CommonViewModel::class.java)

        authState = AuthState()


    }


    /**
     * Connects the view model's progress and toast signals to the UI helpers.
     */
    private fun initUI() {

        viewModel.showDialog.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                // true shows the progress indicator and false hides it. A null value would throw
                // at !!.
                if (value!!) UX.showProgress(this@LoginActivity)
                else UX.hideProgress()
            }
        })

        viewModel.showToast.observe(this, object : Observer<String> {
            override fun onChanged(value: String?) {
                UX.showToast(this@LoginActivity, value!!, Toast.LENGTH_LONG)
            }

        })

    }


    /**
     * Asks for a tenant name on the email-and-password path, saves the derived URL and then looks
     * up the tenant id.
     */
    private fun dialogGetTenantName() {

        val dialog = ux.showDialogWithEditText(
            "Required more Information",
            "Please enter your tenant name",
            "Submit", "Cancel", "Tenant Name", this
        )
        val tenantEditText = dialog.findViewById<EditText>(R.id.text_box)
        val okBtn = dialog.findViewById<Button>(R.id.yes_btn)
        okBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // commonFunc turns the typed name into a URL. The saved value then goes through
                // the same lookup as the saved-URL branch in the sign-in handler.
                Prefs.tenantUrlNormal = commonFunc.getTenantUrlFromTenantName(tenantEditText.text.toString())
                viewModel.getTenantIdFromTenantUrl(Prefs.tenantUrlNormal!!, false)
                dialog.dismiss()
            }
        })

    }

    /**
     * Loads the entrance animations and attaches them to the logo group and the three header
     * images.
     */
    private fun animateViews() {
        sideAnimationYellowLeft = AnimationUtils.loadAnimation(this, R.anim.leftside_fade_in_yellow)
        sideAnimationPurple = AnimationUtils.loadAnimation(this, R.anim.right_animation_purple)
        sideAnimationYellowRight = AnimationUtils.loadAnimation(this, R.anim.right_animation_purple)
        chatBoxAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_dialog_animation)


        // for login page animation
        topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_animation)

        // setAnimation only attaches the animation; it plays when the view is next drawn.
        findViewById<LinearLayout>(R.id.logo_group_login).setAnimation(topAnimation)

        //setting animation to head's sub views
        findViewById<ImageView>(R.id.yellow_left_login).setAnimation(sideAnimationYellowLeft)
        findViewById<ImageView>(R.id.purple_right_login).setAnimation(sideAnimationPurple)
        findViewById<ImageView>(R.id.yellow_right_login).setAnimation(sideAnimationYellowRight)
    }

    /**
     * Starts the HCM chain: shows progress, requests the tenant id, then registers the observers
     * for access token, auth code and tenant id. This method runs on the main thread and the
     * tenant id arrives through postValue, so all observers are attached before the first value
     * reaches them.
     */
    internal fun callAuthorize() {
        //getting dialog
        progress = ux.showProgressDialog(getString(R.string.Loading), this)
        // !! requires a saved HCM tenant URL; the button handler ensures one exists before calling
        // here.
        val tenantUrl = Prefs.tenantUrl!!
        getTenantIdFromUrl(tenantUrl)


        // Fourth step: receives the access token from exchangeAuthorizationCode, reads userinfo,
        // then requests the auth code.
        val accessTokenObserver: Observer<String> = object : Observer<String> {
            override fun onChanged(aToken: String) {
                try {
                    // performs a userinfo request with the given access token

                    val userInfoJson = JSONObject()


                    // The endpoint comes from the discovery document stored in authState by the
                    // discovery callback in idObserver.
                    val userInfoEndpointStr = authState.authorizationServiceConfiguration?.discoveryDoc?.userinfoEndpoint.toString()

                    // Volley delivers both listeners on the main thread, and the request carries
                    // the bearer header from getHeaders.
                    val jsonObjectRequest = object: JsonObjectRequest(com.android.volley.Request.Method.GET, userInfoEndpointStr, userInfoJson,
                        { userInfoResponse ->
                            if(userInfoResponse != null && userInfoResponse.has("role")){
                                if(userInfoResponse.get("role") is String){
                                    val userModel = gson.fromJson(userInfoResponse.toString(),
                                        UserInfoResponse::class.java)
                                    employeeCode = userModel.employee_code
                                }
                                else{
                                    val userModel = gson.fromJson(userInfoResponse.toString(),
                                        UserInfoResponseRoleArray::class.java)
                                    employeeCode = userModel.employee_code
                                }

                            }else{
                                val userModel = gson.fromJson(userInfoResponse.toString(),
                                    UserInfoResponse::class.java)
                                employeeCode = userModel.employee_code
                            }


                            // Exchanges the access token and tenant id for an auth code at the
                            // tenant's own web service.
                            val loginUrl = Prefs.tenantUrl + "/webservice/lmsservice.asmx/GetZiksaAuthCode"
                            var formBody: RequestBody = FormBody.Builder()
                                .add("accessToken", aToken)
                                .add("tenantId", tenantId!!)
                                .build()
                            val loginRequest: Request = Request.Builder()
                                .url(loginUrl)
                                .post(formBody)
                                .build()
                            val loginClient = OkHttpClient()
                            // OkHttp runs these callbacks on a background thread, which is why the
                            // result goes out with postValue.
                            loginClient.newCall(loginRequest).enqueue(object : okhttp3.Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    ux.hideProgressDialog(progress)
                                }
                                override fun onResponse(call: Call, response: Response) {
                                    val body = response.body!!.string()
                                    // The body after commonFunc.removeXMLTags becomes the auth
                                    // code, and posting it triggers authCodeObserver.
                                    commonViewModel!!.authCode.postValue(commonFunc.removeXMLTags(body))
                                }
                            })
                        },
                        { authFailed ->
                            authorizationFailed()
                        }){
                        // Sends the access token as a bearer token to the userinfo endpoint.
                        override fun getHeaders(): MutableMap<String, String> {
                            val headers = HashMap<String, String>()
                            headers.put("Authorization","Bearer "+aToken)
                            return headers
                        }
                    }

                    // Volley sends the request once the queue dispatches it; the listeners above
                    // handle the result.
                    requestQueue.add(jsonObjectRequest)

                } catch (exception: IOException) {

                } catch (jsonException: JSONException) {
                    // Only parse errors are logged here; the chain does not continue.
                    Log.e("jsonException", "Failed to parse userinfo response")
                }
            }
        }
        // One observer of each, kept from the first tap: another tap goes through them again, and
        // no value of an earlier attempt is replayed to a new one.
        if (!commonViewModel!!.accessToken.hasObservers()) commonViewModel!!.accessToken.observe(this, accessTokenObserver)


        // Fifth step: resolves the user id from the employee code, then fetches the user details
        // and finishes sign-in.
        val authCodeObserver: Observer<String> = object : Observer<String> {
            override fun onChanged(aCode: String) {
                // This call goes to Config.baseUrl, not to the tenant URL used by the other steps.
                val baseUrl: String = Config.baseUrl + "GetUserIdByEmployeeCode"
                var formBody: RequestBody = FormBody.Builder()
                    .add("tenantId", tenantId!!)
                    .add("employeeId", employeeCode)
                    .build()
                var request: Request = Request.Builder()
                    .url(baseUrl)
                    .post(formBody)
                    .build()
                val client = OkHttpClient()
                client.newCall(request).enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        ux.hideProgressDialog(progress)

                    }
                    override fun onResponse(call: Call, response: Response) {
                        // The body after getRemoveXML is sent below as the userId.
                        val body = response.body!!.string()
                        println(body)
                        // The final request goes to the tenant's service and authenticates with
                        // the auth code from GetZiksaAuthCode.
                        val urlHcm = Prefs.tenantUrl + "/webservice/lmsservice.asmx/GetHcmUserInfo"
                        val userFormBody: RequestBody = FormBody.Builder()
                            .add("authToken", aCode)
                            .add("userId", body.getRemoveXML())
                            .build()
                        val userRequest: Request = Request.Builder()
                            .url(urlHcm)
                            .post(userFormBody)
                            .build()
                        val authClient = OkHttpClient()
                        authClient.newCall(userRequest).enqueue(object : okhttp3.Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                ux.hideProgressDialog(progress)
                            }

                            override fun onResponse(call: Call, response: Response) {
                                //closing dialog
                                ux.hideProgressDialog(progress)
                                val userDetailString = response.body!!.string()
                                val currentUserDetailsStr = commonFunc.removeXMLTags(userDetailString)
                                val currentUserDetailsObj = gson.fromJson(currentUserDetailsStr, UserDetailsNormal::class.java)

                                // stored locally so that later launches skip the login
                                val userDetailsJson = JSONObject()
                                userDetailsJson.put("userid", currentUserDetailsObj.UserId)
                                userDetailsJson.put("token", currentUserDetailsObj.UserToken)
                                // Here the tenant id comes from the returned user details, unlike
                                // the email-and-password path, which takes it from the view model.
                                userDetailsJson.put("tenantid", currentUserDetailsObj.TenantId)
                                userDetailsJson.put("tenantUrl", Prefs.tenantUrl)
                                userDetailsJson.put("profileImage", currentUserDetailsObj.ProfileImagePath)
                                userDetailsJson.put("name", currentUserDetailsObj.Fullname)
                                userDetailsJson.put("fromHCM", true)

                                Prefs.currentUserDetails = userDetailsJson.toString()

                                startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                                finish()

                            }

                        })
                    }

                })
            }
        }


        if (!commonViewModel!!.authCode.hasObservers()) commonViewModel!!.authCode.observe(this, authCodeObserver)

        //perform request to api for tenantId: getting from observer
        val idObserver: Observer<String> = object : Observer<String> {
            override fun onChanged(tid: String?) {
                // Stored for the later GetZiksaAuthCode and GetUserIdByEmployeeCode requests.
                tenantId = tid

                //calling an api to get the app configuration
                val tenantUrl = Prefs.tenantUrl!!
                Log.d("tenant",tenantUrl)
                // The app configuration supplies the issuer URL and the acr_values used to build
                // the authorization request.
                val baseUrl: String = Prefs.tenantUrl + "/webservice/lmsservice.asmx/GetAppConfiguration"
                var formBody: RequestBody = FormBody.Builder()
                    .add("authToken", _authToken!!)
                    .add("appName", "HCM")
                    .add("isLive", "1")
                    .add("tenantId", tid!!)
                    .build()
                var request: Request = Request.Builder()
                    .url(baseUrl)
                    .post(formBody)
                    .build()
                val client = OkHttpClient()
                client.newCall(request).enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // OkHttp callbacks run off the main thread, so the toast is posted to the
                        // UI thread.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                ux.showToast(this@LoginActivity, "Something Wrong on this!Please Try Again Later.", Toast.LENGTH_LONG)
                            }
                        })
                        Log.e("Error okHttp", e.message.toString())
                        ux.hideProgressDialog(progress)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val result = response.body!!.string()
                        val jsonString = commonFunc.removeXMLTags(result)

                        // RedirectUrl serves as the issuer for discovery below, and acrValues is
                        // passed on to the authorization request.
                        val hcmResult = gson.fromJson(jsonString, HCMAppConfig::class.java)

                        // AppAuth fetches the issuer's OpenID Connect discovery document and
                        // builds a service configuration from it.
                        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(hcmResult.RedirectUrl),
                            object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                                override fun onFetchConfigurationCompleted(
                                    serviceConfiguration: AuthorizationServiceConfiguration?,
                                    ex: AuthorizationException?
                                ) {
                                    // A discovery error only closes the dialog; no message is
                                    // shown.
                                    if (ex != null) {
                                        ux.hideProgressDialog(progress)
                                        return
                                    }

                                    // This replaces the empty AuthState, so accessTokenObserver
                                    // can later read the userinfo endpoint from its discovery
                                    // document.
                                    authState = AuthState(serviceConfiguration!!)


                                    // The client id, response type and redirect URI come from
                                    // appConfig. The redirect must match what the app registers to
                                    // receive the browser result.
                                    val authRequestBuilder = AuthorizationRequest.Builder(
                                        serviceConfiguration,
                                        appConfig.clientId,
                                        appConfig.responseType,
                                        appConfig.redirectUri
                                    )

                                    val request = authRequestBuilder.setScopes(appConfig.scope)
                                            .setPrompt(appConfig.prompt)
                                            .setAdditionalParameters(
                                                mapOf(
                                                    "acr_values" to hcmResult.acrValues,
                                                    "nonce" to "xyz"

                                                )
                                            )
                                            .build()


                                    // AppAuth uses this connection builder for its own HTTP calls,
                                    // such as the token request.
                                    val appAuthConfigurationBuilder = AppAuthConfiguration.Builder()
                                        .setConnectionBuilder(ConnectionBuilderForTesting)

                                    // Matches the custom-tab form of the browser described by
                                    // Browsers.SBrowser, up to the given version. Wrapping it in a
                                    // BrowserBlacklist keeps AppAuth from choosing those browsers.
                                    val browserMatcher: BrowserMatcher = VersionedBrowserMatcher(
                                        Browsers.SBrowser.PACKAGE_NAME,
                                        Browsers.SBrowser.SIGNATURE_SET,
                                        true,
                                        VersionRange.atMost("5.3"))

                                    val blacklist = BrowserBlacklist(browserMatcher)
                                    val appAuthConfig = appAuthConfigurationBuilder.setBrowserMatcher(blacklist).build()

                                    // The previous service is disposed before replacement, so a
                                    // repeated attempt does not leave the old one running.
                                    if (::authService.isInitialized) authService.dispose()
                                    authService = AuthorizationService(this@LoginActivity, appAuthConfig)
                                    // The intent opens the browser at the authorization endpoint.
                                    // The result returns to onActivityResult under RC_AUTH.
                                    val intent = authService.getAuthorizationRequestIntent(request)
                                    startActivityForResult(intent, RC_AUTH)


                                }
                            })

                    }

                })
            }
        }
        if (!commonViewModel!!.tenantIdForHCM.hasObservers()) commonViewModel!!.tenantIdForHCM.observe(this, idObserver)


    }

    /**
     * Posts the tenant URL to the tenant's own web service. authFromHCM decides which
     * CommonViewModel LiveData receives the id.
     */
    private fun getTenantIdFromUrl(tenantUrl: String) {
        //perform request to api for tenantId
        val baseUrl = tenantUrl + "/webservice/lmsservice.asmx/GetTenantIDFromTenantUrl"
        var body: RequestBody = FormBody.Builder()
            .add("TenantUrl", tenantUrl)
            .build()
        val request: Request = Request.Builder()
            .url(baseUrl)
            .post(body)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // A network failure still posts "0", so the flow continues with tenant id "0". For
            // example, offline on the HCM path, idObserver sends "0" to GetAppConfiguration.
            override fun onFailure(call: Call, e: IOException) {
                Log.d("Error On OKHttp", e.message.toString())

                if (authFromHCM) {
                    commonViewModel!!.tenantIdForHCM.postValue("0")
                }else{
                    commonViewModel!!.tenantIdForUsual.postValue("0")
                }

            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body!!.string()
                // The body after commonFunc.removeXMLTags is taken as the tenant id.
                val tenantId = commonFunc.removeXMLTags(body)
                if (authFromHCM) {
                    commonViewModel!!.tenantIdForHCM.postValue(tenantId)
                }
                else{
                    commonViewModel!!.tenantIdForUsual.postValue(tenantId)
                }

            }

        })
    }

    /**
     * Third step: receives the browser authorization result and starts the token exchange.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, such as the user closing the browser, only closes the dialog.
        if (resultCode == Activity.RESULT_CANCELED) {
            ux.hideProgressDialog(progress)
            Log.d("Data received", "Cancelled")
        } else {
            if (requestCode == RC_AUTH) {
                // data!! requires an intent on every non-cancelled result.
                val resp = AuthorizationResponse.fromIntent(data!!)
                val ex = AuthorizationException.fromIntent(data)
                println(data)
                // AuthorizationResponse and AuthorizationException are read from the same intent;
                // normally only one of them is non-null.
                if (resp != null || ex != null) {

                    authState.update(resp, ex)

                }
                // The exchange runs only when the response carries an authorization code.
                // Otherwise the attempt ends with the failure toast.
                if (resp?.authorizationCode != null) {
                    authState.update(resp, ex)

                    exchangeAuthorizationCode(resp, authState)

                } else runOnUiThread(object : Runnable {
                    override fun run() {
                        authorizationFailed()
                    }
                })
            } else runOnUiThread(object : Runnable {
                override fun run() {
                    ux.showToast(this@LoginActivity, "Authorization Failed", Toast.LENGTH_LONG)
                }
            })
        }
    }

    /**
     * Trades the authorization code for tokens and hands the access token to accessTokenObserver.
     */
    private fun exchangeAuthorizationCode(
        authorizationResponse: AuthorizationResponse,
        authState: AuthState
    ) {

        // createTokenExchangeRequest builds the token request from the code and the original
        // request's redirect URI and configuration.
        authService.performTokenRequest(authorizationResponse.createTokenExchangeRequest(),
            object : AuthorizationService.TokenResponseCallback {
                override fun onTokenRequestCompleted(
                    response: TokenResponse?,
                    authException: AuthorizationException?
                ) {

                    if (response != null) {
                        // The AuthState passed in is the activity's field, so the tokens are kept
                        // for later use.
                        authState.update(response, authException)

                        // AppAuth hands over the current access token, refreshing it first if it
                        // has expired.
                        authState.performActionWithFreshTokens(authService,
                            object : AuthState.AuthStateAction {
                                override fun execute(
                                    accessToken: String?,
                                    idToken: String?,
                                    ex: AuthorizationException?
                                ) {
                                    if (ex != null) {
                                        authorizationFailed()
                                        return
                                    }
                                    // postValue lets this callback publish from any thread; the
                                    // value triggers accessTokenObserver.
                                    commonViewModel!!.accessToken.postValue(accessToken)

                                }
                            })

                    } else authorizationFailed()
                }
            })
    }

    /** Ends an HCM sign-in that failed: the progress dialog closes and the user is told. */
    private fun authorizationFailed() {
        // Requires progress to be set, so this is only reached after callAuthorize has run.
        ux.hideProgressDialog(progress)
        ux.showToast(this@LoginActivity, "Authorization Failed", Toast.LENGTH_LONG)
    }

    override fun onDestroy() {
        // Releases the AuthorizationService, and the browser connection it holds, if one was ever
        // created.
        if (::authService.isInitialized) authService.dispose()
        super.onDestroy()
    }

}
