/*
 * Shows web content inside a WebView with JavaScript enabled. The relative path comes from the
 * "web" extra and is joined to the saved user's tenant URL and the stored tenant ID. A progress
 * indicator is shown before loading. The WebViewClient hides it when a page finishes or an error
 * is reported, and on error it also shows a toast.
 */
package com.mirevia.ziksa.activities

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mirevia.ziksa.R
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.uxComponents.UX

class WebCOntentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_c_ontent)
        val wv = findViewById<WebView>(R.id.web_view_content)
        wv.settings.apply {
            javaScriptEnabled = true
        }
         val link = intent.getStringExtra("web")

        UX.showProgress(this)
        Prefs.initial(this)
        // Reads the tenant URL from the stored user JSON, so Prefs must already hold a saved user.
        val tenantUrl = gson.fromJson(Prefs.currentUserDetails, CurrentUser::class.java).tenantUrl
        // Backslashes become slashes: a link of pkg\index.html loads tenantUrl +
        // "/mediafiles/ScormPackages/<tenantID>/pkg/index.html".
        if (link!= null){
             findViewById<WebView>(R.id.web_view_content).loadUrl(tenantUrl + "/mediafiles/ScormPackages/${Prefs.tenantID}/" + link.replace("\\", "/"))
             val url = tenantUrl + "/mediafiles/ScormPackages/${Prefs.tenantID}/" + link.replace("\\", "/")
             println(url)
        }


         wv.apply {
             webViewClient = object : WebViewClient(){
                 override fun shouldOverrideUrlLoading(
                     view: WebView?,
                     url: String?
                 ): Boolean {
                     // Loading the link in the same view and returning true keeps navigation
                     // inside this WebView instead of handing it to another app.
                     if (url != null && view!=null) {
                         view.loadUrl(url)
                     }
                     return true

                 }

                 override fun onPageFinished(view: WebView?, url: String?) {
                     super.onPageFinished(view, url)
                     UX.hideProgress()
                 }

                 // Runs for failed resource requests: the progress indicator is hidden and a toast
                 // is shown.
                 override fun onReceivedError(
                     view: WebView?,
                     request: WebResourceRequest?,
                     error: WebResourceError?
                 ) {
                     super.onReceivedError(view, request, error)
                     UX.hideProgress()
                     UX.showToast(this@WebCOntentActivity, "Web Content Loading Error", Toast.LENGTH_LONG)
                 }


             }

         }
        findViewById<Button>(R.id.back).setOnClickListener { finish() }
    }
}
