package com.mirevia.ziksa.functions

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's saved state. Strings read "not_set" while absent, and storing null clears them.
 */
object Prefs {
    private lateinit var prefs: SharedPreferences

    fun initial(context: Context) {
        prefs = context.getSharedPreferences("ziksa", Context.MODE_PRIVATE)
    }

    var currentUserDetails: String?
        get() = prefs.getString("currentUserDetails", "not_set")
        set(value) = prefs.edit().putString("currentUserDetails", value).apply()

    /** The tenant address of the HCM sign-in. */
    var tenantUrl: String?
        get() = prefs.getString("tenantUrl", "not_set")
        set(value) = prefs.edit().putString("tenantUrl", value).apply()

    /** The tenant address of the email sign-in. */
    var tenantUrlNormal: String?
        get() = prefs.getString("tenantUrlNormal", "not_set")
        set(value) = prefs.edit().putString("tenantUrlNormal", value).apply()

    var tenantID: Int
        get() = prefs.getInt("tenantID", 0)
        set(value) = prefs.edit().putInt("tenantID", value).apply()

    var welcomeScreenShown: Boolean
        get() = prefs.getBoolean("welcomeScreenShown", false)
        set(value) = prefs.edit().putBoolean("welcomeScreenShown", value).apply()

    fun setDefaultVideoMode(mode: String) {
        prefs.edit().putString("defaultVideoMode", mode).apply()
    }
}
