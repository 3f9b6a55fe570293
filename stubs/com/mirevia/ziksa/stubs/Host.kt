// The host's part of a run under Robolectric, which stands in for the device here: the stand-ins
// started once and Config pointed at them, the manifest's content provider installed (Robolectric
// doesn't), the main looper turned while the app waits on its servers, the activity that a screen
// starts brought up, and the texts a screen shows.
package com.mirevia.ziksa.stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirevia.ziksa.BuildConfig
import com.mirevia.ziksa.functions.Config
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object Host {
    val lms by lazy { LmsStandIn() }
    val hcm by lazy { HcmStandIn(lms).also { it.trustInThisJvm() } }

    fun start() {
        hcm
        Config.baseUrl = lms.defaultUrl
        Config.tenantUrl = lms.tenantUrlPattern
        Robolectric.setupContentProvider(PicassoProvider::class.java, BuildConfig.APPLICATION_ID + ".com.squareup.picasso")
    }

    /** Turns the main looper until the condition holds, as the device would while servers answer. */
    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Brings up the activity that this one started last, or null. */
    fun next(activity: Activity): Activity? = shadowOf(activity).nextStartedActivity?.let { open(it) }

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
