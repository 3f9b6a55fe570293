/*
 * Drives the course screen, and the screens it opens, under Robolectric against Host, with a user
 * signed in before each test. Most tests open a CourseActivity for a course id and wait for its
 * lesson list to fill. They then check the texts shown, the intents that taps start, the saved
 * video mode and the lesson screens those intents open. The remaining tests build adapters and
 * course tabs on a bare FragmentActivity. They check which row layout each lesson kind gets, how a
 * rebound material row shows its time, that the tabs drop their LiveData observers with their
 * views, and that a refused course closes its progress dialog.
 */
package com.mirevia.ziksa

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mirevia.ziksa.activities.CourseActivity
import com.mirevia.ziksa.activities.LessonActivity
import com.mirevia.ziksa.activities.NonYoutubeVideoLessonActivity
import com.mirevia.ziksa.activities.QuizActivity
import com.mirevia.ziksa.activities.WebCOntentActivity
import com.mirevia.ziksa.stubs.Host
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.VideoView
import com.mirevia.ziksa.adapters.QuizAdapter
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import java.lang.reflect.Proxy
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.mirevia.ziksa.adapters.LessonAdapter
import com.mirevia.ziksa.adapters.MaterialsAdapter
import com.mirevia.ziksa.model.Lesson
import androidx.lifecycle.ViewModelProvider
import com.mirevia.ziksa.fragments.course.LessonFragment
import com.mirevia.ziksa.fragments.course.MaterialFragment
import com.mirevia.ziksa.viewmodels.CourseViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CourseTest {
    /**
     * Runs before every test, so each one opens its screens as a signed-in user.
     */
    @Before
    fun signedIn() {
        Host.start()
        Screens.signedIn()
    }

    private fun open(courseId: Int): Activity {
        // setup moves the activity through create, start and resume; the lessons arrive after
        // that, so open waits until the list's first row exists.
        val course = Robolectric.buildActivity(CourseActivity::class.java, Intent().putExtra("courseId", courseId)).setup().get()
        Host.waitUntil { course.findViewById<RecyclerView>(R.id.lessonlist_recyclerview)?.findViewHolderForAdapterPosition(0) != null }
        return course
    }

    /**
     * Gives one list of texts per row, in adapter order; a row that has not been laid out fails
     * the !! assertion.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { Host.texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }

    /** Taps the row's card and gives the intent that it started. */
    private fun tap(activity: Activity, list: RecyclerView, row: Int): Intent {
        (list.findViewHolderForAdapterPosition(row)!!.itemView as View).performClick()
        return Screens.started(activity)
    }

    @Test
    fun courseScreenShowsTheCourseAndSavesTheVideoMode() {
        // Course 11 is the one most tests use: four lessons, one of them completed, and two
        // materials, one of them completed.
        val course = open(11)
        val text = { id: Int -> course.findViewById<TextView>(id).text.toString() }
        // subList(1, 5) skips the first text in layout_2 and checks the next four: title, lesson
        // count, duration and description.
        assertEquals(listOf("Workplace Safety", "4 Lessons", "02h 30m", "Stay safe at work."), Host.texts(course.findViewById(R.id.layout_2)).subList(1, 5))
        Host.waitUntil { course.findViewById<ImageView>(R.id.cropping_image).drawable is BitmapDrawable }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ziksa", 0)
        // The course load saves its video mode in the preferences file named ziksa, under
        // defaultVideoMode, as Prefs.setDefaultVideoMode does.
        Host.waitUntil { prefs.getString("defaultVideoMode", null) == "Youtube" }

        // Course 13's fifth text in layout_2 must start with the default description.
        val empty = open(13)
        Host.waitUntil { Host.texts(empty.findViewById(R.id.layout_2))[4].startsWith("This course added by your organization.") }
        assertEquals("Back", text(R.id.back))
    }

    @Test
    fun lessonsTabCountsAndOpensEachKind() {
        val course = open(11)
        val list = course.findViewById<RecyclerView>(R.id.lessonlist_recyclerview)
        // The counts sit beside their labels in one parent, so its texts read label, number,
        // label, number.
        assertEquals(listOf("Completed: ", "1", "   Unfinished: ", "3"), Host.texts(course.findViewById<View>(R.id.complete_lesson_count).parent as View))
        // The fourth row shows no time text.
        assertEquals(
            listOf(listOf("1", "Welcome", "05:10"), listOf("2", "Safety basics", "5m"), listOf("3", "Evacuation walk", "03:00"), listOf("4", "Fire drill")),
            rows(list)
        )
        // The row layout follows kind and completion: row 0 is a completed lesson, row 2 an
        // unfinished lesson, and rows 1 and 3 use the unfinished quiz row, which web content
        // shares.
        assertEquals(
            listOf(R.id.lesson_click_complete, R.id.quiz_click_uncomplete, R.id.lesson_click_uncomplete, R.id.quiz_click_uncomplete),
            (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.id }
        )

        assertEquals(LessonActivity::class.java.name, tap(course, list, 0).component!!.className)
        val quiz = tap(course, list, 1)
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        // mid arrives as an int extra, and the quiz arrives as JSON text that holds its QuizId.
        assertEquals(1104, quiz.getIntExtra("mid", 0))
        assertEquals(true, quiz.getStringExtra("quiz")!!.contains("\"QuizId\":31"))
        assertEquals(NonYoutubeVideoLessonActivity::class.java.name, tap(course, list, 2).component!!.className)
        val web = tap(course, list, 3)
        assertEquals(WebCOntentActivity::class.java.name, web.component!!.className)
        // The web extra keeps the backslash from the course data; the address the web screen
        // loads, checked in its own test, has forward slashes.
        assertEquals("firedrill\\index.html", web.getStringExtra("web"))
    }

    @Test
    fun materialsTabOpensEachDocument() {
        val course = open(11)
        // Page 1 holds the materials tab; the wait is for the second row of its list.
        course.findViewById<ViewPager>(R.id.course_view_pager).currentItem = 1
        Host.waitUntil { course.findViewById<RecyclerView>(R.id.material_list_recyclerview)?.findViewHolderForAdapterPosition(1) != null }
        val list = course.findViewById<RecyclerView>(R.id.material_list_recyclerview)
        assertEquals(listOf("Completed: ", "1", "   Unfinished: ", "1"), Host.texts(course.findViewById<View>(R.id.complete_material_count).parent as View))
        assertEquals(listOf(listOf("1", "Safety handbook"), listOf("2", "Checklist", "00")), rows(list))

        val handbook = tap(course, list, 0)
        assertEquals(Intent.ACTION_VIEW, handbook.action)
        // Documents open in an outside viewer, through an ACTION_VIEW intent whose data is the
        // document's address under the tenant's mediafiles path.
        assertEquals(Host.lms.base + "/acme/mediafiles/Documents/handbook.html", handbook.dataString)
        assertEquals(Host.lms.base + "/acme/mediafiles/Documents/checklist.html", tap(course, list, 1).dataString)
    }

    @Test
    fun continueOpensTheLastLessonByItsKind() {
        val course = open(11)
        // In course 11, Continue opens lesson 3, a non-YouTube video, with mid 1103.
        course.findViewById<Button>(R.id.btn_continue).performClick()
        val video = Screens.started(course)
        assertEquals(NonYoutubeVideoLessonActivity::class.java.name, video.component!!.className)
        assertEquals(listOf(3, 1103), listOf(video.getIntExtra("lessonid", 0), video.getIntExtra("mid", 0)))

        // In course 12, Continue lands on a quiz, so it starts QuizActivity with mid 1202.
        val care = open(12)
        care.findViewById<Button>(R.id.btn_continue).performClick()
        val quiz = Screens.started(care)
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        assertEquals(1202, quiz.getIntExtra("mid", 0))
    }

    /** The screen that the lessons tab's row opens. */
    private fun lesson(row: Int): Activity {
        val course = open(11)
        // Turns the intent that the tap started into the running screen it names, so that screen
        // itself can be checked.
        return Host.open(tap(course, course.findViewById(R.id.lessonlist_recyclerview), row))
    }

    /**
     * Depth-first search of the view tree for the first view of the given type, checking the view
     * itself before its children.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** The lesson screens' tabs: each page's rows, and back. */
    private fun checkTabs(screen: Activity) {
        val pager = screen.findViewById<ViewPager>(R.id.lesson_view_pager)
        assertEquals(listOf("Lesson", "Quiz", "Discussion"), Host.texts(screen.findViewById(R.id.lesson_tab_layout)))
        // Page 0's lesson list must hold all four lessons of course 11.
        Host.waitUntil { (pager.getChildAt(0) as? RecyclerView)?.adapter?.itemCount == 4 }
        pager.currentItem = 1
        // With page 1 selected, its neighbours on both sides stay alive, so all three pages become
        // children. The quiz list is picked by adapter type, because child order need not match
        // page order.
        Host.waitUntil { pager.childCount == 3 }
        val quizzes = (0 until pager.childCount).map { pager.getChildAt(it) }.first { (it as? RecyclerView)?.adapter is QuizAdapter } as RecyclerView
        Host.waitUntil { quizzes.findViewHolderForAdapterPosition(0) != null }
        // Course 11 has one quiz, the lessons list's row 1.
        assertEquals(listOf(listOf("1", "Safety basics", "5m")), rows(quizzes))
        screen.findViewById<Button>(R.id.back_lesson).performClick()
        // Back only finishes the lesson screen.
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun youTubeLessonLoadsItsVideoFromTheStart() {
        val screen = lesson(0) as LessonActivity
        // Collects loadVideo's arguments: the video id and the start second.
        val loaded = mutableListOf<Any>()
        // YouTube can't be reached here: the player is a stand-in that records what it is given.
        val player = Proxy.newProxyInstance(YouTubePlayer::class.java.classLoader, arrayOf(YouTubePlayer::class.java)) { _, method, args ->
            if (method.name == "loadVideo") loaded.addAll(args)
            null
        } as YouTubePlayer
        val webPlayer = find(screen.window.decorView, WebViewYouTubePlayer::class.java)!!
        // Filtering by package hands the proxy player to the app's listeners only.
        webPlayer.listeners.filter { it.javaClass.name.startsWith("com.mirevia") }.forEach { it.onReady(player) }
        // A start of 0f means the video plays from the beginning.
        assertEquals(listOf<Any>("Xq3nQ9bLk2M", 0f), loaded)
        checkTabs(screen)
    }

    @Test
    fun otherVideoLessonPlaysItsAddress() {
        val screen = lesson(2) as NonYoutubeVideoLessonActivity
        val video = shadowOf(screen.findViewById<VideoView>(R.id.video_view))
        assertEquals(Host.lms.base + "/acme/mediafiles/Videos/walk.mp4", video.videoURIString)
        // START shows that the screen called start on its VideoView while creating it.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        checkTabs(screen)
    }

    @Test
    fun webContentLoadsTheTenantsScormPageAndKeepsLinksInside() {
        val screen = lesson(3) as WebCOntentActivity
        val web = screen.findViewById<WebView>(R.id.web_view_content)
        val shadow = shadowOf(web)
        assertEquals(Host.lms.base + "/acme/mediafiles/ScormPackages/7/firedrill/index.html", shadow.lastLoadedUrl)
        // When the page finishes, the loading dialog must be closed.
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals(false, Screens.dialog().isShowing)

        // True means the client loads the link itself in the same WebView, which the last loaded
        // URL then shows.
        assertEquals(true, shadow.webViewClient.shouldOverrideUrlLoading(web, Host.lms.base + "/acme/next.html"))
        assertEquals(Host.lms.base + "/acme/next.html", shadow.lastLoadedUrl)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadow.lastLoadedUrl)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // An error while loading content must surface as a toast.
        shadow.webViewClient.onReceivedError(web, request, null)
        Screens.waitForToast("Web Content Loading Error")
    }

    @Test
    fun eachKindGetsItsLayoutAndAnUnknownKindIsRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // The kind strings end in C or U, for completed and unfinished, and other is a kind that
        // no adapter knows. Each lesson differs from the others only in that string.
        val lessons = listOf("videoC", "videoU", "quizC", "quizU", "webC", "webU", "docC", "docU", "other")
            .map { Lesson(1, it, "00", false, 10, it, "x", false, -1, 1) }
        // The lesson adapter gets the first seven lessons: the six video, quiz and web kinds, plus
        // docC at row 6, which it refuses with IllegalArgumentException.
        val lessonAdapter = LessonAdapter(activity, ArrayList(lessons.take(7)), arrayListOf())
        // Both web kinds share the quiz row layouts.
        assertEquals(
            listOf(R.id.lesson_click_complete, R.id.lesson_click_uncomplete, R.id.quiz_click_complete, R.id.quiz_click_uncomplete, R.id.quiz_click_complete, R.id.quiz_click_uncomplete),
            (0..5).map { lessonAdapter.onCreateViewHolder(parent, lessonAdapter.getItemViewType(it)).itemView.id }
        )
        assertThrows(IllegalArgumentException::class.java) { lessonAdapter.getItemViewType(6) }
        // The materials adapter gets docC, docU and other: the two document kinds map to material
        // rows, and other, at row 2, is refused.
        val materialsAdapter = MaterialsAdapter(activity, ArrayList(lessons.drop(6)))
        assertEquals(
            listOf(R.id.material_click_complete, R.id.material_click_uncomplete),
            (0..1).map { materialsAdapter.onCreateViewHolder(parent, materialsAdapter.getItemViewType(it)).itemView.id }
        )
        assertThrows(IllegalArgumentException::class.java) { materialsAdapter.getItemViewType(2) }
    }

    @Test
    fun aRecycledMaterialRowShowsTheTimeOfItsNewLesson() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val lessons = listOf("docC" to "00", "docC" to "05:00", "docU" to "", "docU" to "07:00")
            .map { (type, time) -> Lesson(1, "Doc", time, false, 10, type, "a/doc.pdf", false, -1, 1) }
        val adapter = MaterialsAdapter(activity, ArrayList(lessons))
        // Each holder is bound first to a row whose time is 00 or empty, then rebound to the next
        // row, which has a time. The rebound row must show that time and a visible clock. For
        // example, row 0's holder rebound to row 1 shows 05:00.
        for ((row, clock) in listOf(0 to R.id.clock_c, 2 to R.id.clock_nc)) {
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(row))
            adapter.onBindViewHolder(holder, row)
            adapter.onBindViewHolder(holder, row + 1)
            assertEquals(listOf("1", "Doc", lessons[row + 1].time), Host.texts(holder.itemView))
            assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(clock).visibility)
        }
    }

    @Test
    fun theCourseTabsLetGoOfTheirObserversWithTheirViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val model = ViewModelProvider(activity)[CourseViewModel::class.java]
        // The six count LiveData objects that the lessons and materials tabs observe.
        val counts = with(model) { listOf(completeLessonCount, unCompleteLessonCount, totalLessonCount, completeMaterialsCount, unCompleteMaterialsCount, totalMaterialCount) }
        val tabs = listOf(LessonFragment(), MaterialFragment())
        tabs.forEach { activity.supportFragmentManager.beginTransaction().add(container.id, it).commitNow() }
        assertTrue(counts.all { it.hasObservers() })
        // Removing the fragments destroys their views, so observers tied to each view's lifecycle
        // must be gone afterwards.
        tabs.forEach { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        assertTrue(counts.none { it.hasObservers() })
    }

    @Test
    fun aCourseTheServerRefusesClosesItsProgressDialog() {
        // Course 99 is one the server refuses; the screen must still set showDialog to false and
        // hide its progress dialog.
        val course = Robolectric.buildActivity(CourseActivity::class.java, Intent().putExtra("courseId", 99)).setup().get()
        val model = ViewModelProvider(course as FragmentActivity)[CourseViewModel::class.java]
        Host.waitUntil { model.showDialog.value == false }
        assertFalse(Screens.dialog().isShowing)
    }
}
