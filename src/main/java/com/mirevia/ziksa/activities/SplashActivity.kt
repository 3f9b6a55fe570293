/*
 * Decides the first screen at launch, but only after confirming a network connection. Without a
 * connection it shows a dialog whose button opens the wireless settings, and onRestart repeats the
 * check when the user comes back. With a connection, a stored flag sends the first run to the
 * welcome flow. Later runs go to the dashboard when user details are stored, or to the login
 * screen otherwise. The splash finishes in each of these cases, so back does not return to it.
 */
package com.mirevia.ziksa.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.mirevia.ziksa.R
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.ux

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prefs must be initialised before selectNextScreen reads its flags.
        Prefs.initial(this)

        checkConnection()
    }

    /**
     * Runs the check again when the user returns, for instance from the settings screen opened by
     * the dialog.
     */
    override fun onRestart() {
        super.onRestart()
        checkConnection()
    }

    private fun checkConnection() {
        if (isNetworkAvailable(this)) {
            selectNextScreen()
        } else {
            val dialog = ux.showDialogYes(
                "Unable to Connect",
                "Please make sure you have an active internet connection to continue",
                "Enable",
                this
            )
            dialog.findViewById<Button>(R.id.yes_btn).setOnClickListener {
                val wifiSettingsIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                startActivity(wifiSettingsIntent)
                dialog.dismiss()
            }
        }

    }

    private fun selectNextScreen() {
        if (Prefs.welcomeScreenShown) {
            // "not_set" is treated as no saved user; any other stored value leads to the
            // dashboard.
            if (Prefs.currentUserDetails != "not_set") {
                startActivity(Intent(this, DashboardActivity::class.java))

            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
        } else {
            // The flag is written before the welcome screen starts, so the welcome screen appears
            // only on the first launch that gets this far.
            Prefs.welcomeScreenShown = true
            startActivity(Intent(this, WelcomeScreenOne::class.java))
            finish()

        }
    }

    private fun isNetworkAvailable(c: Context?): Boolean {
        if (c == null) return false
        val connectivityManager =
            c.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android 10 the active network's capabilities are checked, and only cellular, Wi-Fi
        // or Ethernet transports count; a network with none of these returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val nw = connectivityManager.activeNetwork
            val actNw = connectivityManager.getNetworkCapabilities(nw)
            if (actNw != null) {
                if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                }
                if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
                if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            // Older versions use NetworkInfo; a missing or disconnected network returns false
            // straight away.
            val networkInfo = connectivityManager.activeNetworkInfo
            val isConnected: Boolean = if (networkInfo != null && networkInfo.isConnected) {
                true
            } else {
                return false
            }
            return isConnected
        }
        return false
    }
}
