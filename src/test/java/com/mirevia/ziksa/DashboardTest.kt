/*
 * Robolectric tests that build the dashboard, wait for its asynchronously loaded data, and check
 * the lists, the badge, the images and the screens the dashboard starts. The home list is read
 * from the first child of fl_wrapper. Each tab switch goes through the bottom navigation, and the
 * notification list opens from the header button. The tests also check that leaving a screen drops
 * its LiveData observers, that a failing server closes the progress dialog, that sign-out clears
 * the saved user, and that two back presses within two seconds end the process.
 */
package com.mirevia.ziksa

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirevia.ziksa.activities.CourseActivity
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.stubs.Host
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.mirevia.ziksa.activities.DashboardActivity
import com.mirevia.ziksa.viewmodels.DashboardViewModel
import org.robolectric.Robolectric
import android.os.Looper
import android.widget.ProgressBar
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Host.start() runs before every test, so each one begins from what it prepares.
     */
    @Before
    fun standIns() = Host.start()

    /**
     * Returns null, rather than throwing, while the wrapper is empty or holds something else, so
     * Host.waitUntil can poll it until the home fragment's list appears.
     */
    private fun home(dashboard: android.app.Activity) = dashboard.findViewById<android.widget.FrameLayout>(R.id.fl_wrapper).getChildAt(0) as? RecyclerView

    /**
     * Every position up to count must already have a bound view holder, or the !! throws. For a
     * list longer than what is laid out, callers pass a smaller count, as the notification test
     * does with 2 of 5.
     */
    private fun rows(list: RecyclerView, count: Int = list.adapter!!.itemCount) =
        (0 until count).map { Host.texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }

    @Test
    fun homeShowsTheEnrolledCoursesTheBadgeAndTheProfileImage() {
        val dashboard = Screens.dashboard()
        // The list and the badge load separately, so both are awaited. The badge shows the count
        // zero-padded to two digits: 5 notifications give "05".
        Host.waitUntil { home(dashboard)?.adapter != null && dashboard.findViewById<TextView>(R.id.notification_count).text == "05" }
        val courses = home(dashboard)!!

        // Row 0 is a header holding the first course title and the course count. The three course
        // rows follow, each with level, lesson count and duration. A count of 1 still reads "1
        // Lessons".
        assertEquals(
            listOf(
                listOf("Workplace Safety", "3 Courses"),
                listOf("Workplace Safety", "Beginner", "4 Lessons", "02:30:00"),
                listOf("Customer Care", "Intermediate", "2 Lessons", "01:15:00"),
                listOf("Data Privacy", "Advanced", "1 Lessons", "00:45:00")
            ),
            rows(courses)
        )
        assertEquals(View.VISIBLE, dashboard.findViewById<TextView>(R.id.notification_count).visibility)
        val profile = dashboard.findViewById<ImageView>(R.id.profile_image_user)
        // The profile picture arrives later than the text, so the test waits until a bitmap has
        // been set.
        Host.waitUntil { profile.drawable is BitmapDrawable }

        // Position 2 is the second course, because position 0 is the header. Its bottom bar starts
        // CourseActivity carrying that course's id, 12.
        courses.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.bottom_bar_cv).performClick()
        val course = Screens.started(dashboard)
        assertEquals(CourseActivity::class.java.name, course.component!!.className)
        assertEquals(12, course.getIntExtra("courseId", -1))
    }

    @Test
    fun notificationsListTitleTextAndSender() {
        val dashboard = Screens.dashboard()
        Host.waitUntil { dashboard.findViewById<TextView>(R.id.notification_count).text == "05" }
        dashboard.findViewById<View>(R.id.notifications).performClick()
        // The test waits for a bound holder, not just an adapter, because rows reads item views
        // through findViewHolderForAdapterPosition.
        Host.waitUntil { dashboard.findViewById<RecyclerView>(R.id.notification_recyclerview)?.findViewHolderForAdapterPosition(0) != null }
        val list = dashboard.findViewById<RecyclerView>(R.id.notification_recyclerview)

        // Only the first two rows are read, while the adapter holds all five notifications.
        assertEquals(listOf(listOf("New course", "Workplace Safety is open."), listOf("Reminder", "Finish the safety quiz.")), rows(list, 2))
        assertEquals(5, list.adapter!!.itemCount)
        val sender = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.notification_image)
        Host.waitUntil { sender.drawable is BitmapDrawable }
    }

    @Test
    fun withoutEnrolmentsOrNotificationsTheUserIsTold() {
        // This account has no enrolments, so a toast is shown instead of the course list, while
        // its single notification still sets the badge to "01".
        val dashboard = Screens.dashboard("carla@acme.example")
        Screens.waitForToast("You have not enrolled in any Course yet.")
        Host.waitUntil { dashboard.findViewById<TextView>(R.id.notification_count).text == "01" }

        // The saved user is cleared before a dashboard is built for a second account.
        Prefs.currentUserDetails = null
        val ben = Screens.dashboard("ben@acme.example")
        Host.waitUntil { home(ben)?.adapter != null }
        // With no notifications the badge is hidden with INVISIBLE instead of showing a zero
        // count.
        assertEquals(View.INVISIBLE, ben.findViewById<TextView>(R.id.notification_count).visibility)
    }

    @Test
    fun wishlistFollowsTheScrolledCardAndFallsBackHomeWhenEmpty() {
        val dashboard = Screens.dashboard()
        Host.waitUntil { home(dashboard)?.adapter != null }
        // Setting selectedItemId goes through the navigation listener just as a tap would, which
        // swaps in the wishlist fragment.
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_nav_dash).selectedItemId = R.id.btm_favourite
        Host.waitUntil { dashboard.findViewById<RecyclerView>(R.id.wishlistRecyclerView)?.findViewHolderForAdapterPosition(0) != null }
        val text = { id: Int -> dashboard.findViewById<TextView>(id).text.toString() }
        val progress = dashboard.findViewById<ProgressBar>(R.id.wishlistProgress)
        // The scroll counter is position/total and the progress is its percentage. Card 1 of 2
        // gives "01/02" and 50, card 2 of 2 gives "02/02" and 100.
        assertEquals(listOf("2 courses", "01/02", "Stay safe at work."), listOf(text(R.id.libraryCourseCount), text(R.id.wishlistScrollCount), text(R.id.wishlistCourseDescription)))
        assertEquals(50, progress.progress)

        val list = dashboard.findViewById<RecyclerView>(R.id.wishlistRecyclerView)
        list.smoothScrollToPosition(1)
        // The smooth scroll runs on main-looper time, so twenty 100 ms idles advance two seconds.
        // That lets the scroll and its listener settle before the texts are read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(listOf("02/02", "Serve every customer well."), listOf(text(R.id.wishlistScrollCount), text(R.id.wishlistCourseDescription)))
        assertEquals(100, progress.progress)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.start_course).performClick()
        // The second wishlist card is the same course that the home test opened, so it starts with
        // courseId 12.
        assertEquals(12, Screens.started(dashboard).getIntExtra("courseId", -1))

        Prefs.currentUserDetails = null
        val ben = Screens.dashboard("ben@acme.example")
        Host.waitUntil { home(ben)?.adapter != null }
        ben.findViewById<BottomNavigationView>(R.id.bottom_nav_dash).selectedItemId = R.id.btm_favourite
        // With an empty wishlist the user gets a toast, and the dashboard falls back to the home
        // list, which the next wait confirms.
        Screens.waitForToast("You have no courses in wish list.")
        Host.waitUntil { home(ben)?.adapter != null }
    }

    @Test
    fun screensLetGoOfTheirObserversAndTheWishlistTakesNoCourseTwice() {
        // The activity is passed as a FragmentActivity so that ViewModelProvider returns the
        // activity-scoped DashboardViewModel and its LiveData can be inspected.
        val dashboard = Screens.dashboard() as FragmentActivity
        Host.waitUntil { home(dashboard)?.adapter != null }
        val model = ViewModelProvider(dashboard)[DashboardViewModel::class.java]
        val navigation = dashboard.findViewById<BottomNavigationView>(R.id.bottom_nav_dash)
        navigation.selectedItemId = R.id.btm_favourite
        Host.waitUntil { dashboard.findViewById<RecyclerView>(R.id.wishlistRecyclerView) != null }
        // Re-posting the current value makes every observer run again. If the wishlist appended to
        // its list on each delivery, the two courses would become four, so the count must stay 2.
        model.courseInformation.value = model.courseInformation.value
        assertEquals(2, dashboard.findViewById<RecyclerView>(R.id.wishlistRecyclerView).adapter!!.itemCount)

        dashboard.findViewById<View>(R.id.notifications).performClick()
        Host.waitUntil { dashboard.findViewById<RecyclerView>(R.id.notification_recyclerview)?.adapter != null }
        // Once the notifications screen replaces the wishlist, nothing may still observe
        // courseInformation.
        assertFalse(model.courseInformation.hasObservers())
        navigation.selectedItemId = R.id.btm_home
        Host.waitUntil { home(dashboard)?.adapter != null }
        // Returning home must likewise leave notificationListMutated without observers.
        assertFalse(model.notificationListMutated.hasObservers())
    }

    @Test
    fun anUnreachableServerIsToldAndTheDialogCloses() {
        Screens.signedIn()
        Screens.lmsUnreachable()
        // The activity is built directly, after a signed-in user and an unreachable LMS have been
        // set up.
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        Screens.waitForToast("Something Wrong with Server.")
        // The progress dialog has to be dismissed on failure as well, not only on success.
        assertFalse(Screens.dialog().isShowing)
    }

    @Test
    fun signOutForgetsTheUser() {
        val dashboard = Screens.dashboard()
        dashboard.findViewById<View>(R.id.main_menu).performClick()
        Screens.dialog().findViewById<TextView>(R.id.sign_out).performClick()

        // Sign-out writes "not_set", the same value the login tests read when no user is saved.
        assertEquals("not_set", Prefs.currentUserDetails)
        assertTrue(dashboard.isFinishing)
        // The screen started after sign-out is built and must stay open while the dashboard
        // finishes.
        assertFalse(Host.next(dashboard)!!.isFinishing)
    }

    /**
     * Thrown by the installed SecurityManager to stop System.exit and carry its status back to the
     * test.
     */
    private class ExitTrapped(val status: Int) : SecurityException()

    @Test
    fun backTwiceWithinTwoSecondsEndsTheApp() {
        val dashboard = Screens.dashboard()
        dashboard.onBackPressed()
        Screens.waitForToast("Please click BACK again to exit")
        /**
         * Waiting 2100 ms lets the two-second window lapse, so the next press counts as a first
         * press again and does not exit.
         */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        dashboard.onBackPressed()
        assertFalse(dashboard.isFinishing)

        val previous = System.getSecurityManager()
        /**
         * checkPermission allows everything, including the later restore in finally. Only
         * checkExit is turned into an exception, so System.exit cannot end the test JVM.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(permission: Permission) {}
            override fun checkExit(status: Int) = throw ExitTrapped(status)
        })
        try {
            // This press comes within two seconds of the one before, so it should reach
            // System.exit(0), which surfaces here as ExitTrapped.
            dashboard.onBackPressed()
            fail("the process went on")
        } catch (exit: ExitTrapped) {
            assertEquals(0, exit.status)
        } finally {
            System.setSecurityManager(previous)
        }
        /**
         * The activity is finished before the exit call is made.
         */
        assertTrue(dashboard.isFinishing)
    }
}
