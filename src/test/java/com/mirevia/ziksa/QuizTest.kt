package com.mirevia.ziksa

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.activities.CourseActivity
import com.mirevia.ziksa.stubs.Host
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    @Before
    fun signedIn() {
        Host.start()
        Screens.signedIn()
        // Host.lms lives as long as Host, so answers and totals saved by an earlier test would
        // otherwise still be there and break the equality checks below.
        Host.lms.savedAnswers.clear()
        Host.lms.savedTotals.clear()
    }

    /** Opens the Safety basics quiz from the course's lesson list. */
    private fun openQuiz(): Activity {
        val course = Robolectric.buildActivity(CourseActivity::class.java, Intent().putExtra("courseId", 11)).setup().get()
        val lessons = { course.findViewById<RecyclerView>(R.id.lessonlist_recyclerview) }
        Host.waitUntil { lessons()?.findViewHolderForAdapterPosition(1) != null }
        lessons().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric only records the intent that the lesson click starts, so the quiz activity
        // has to be built from that intent here.
        val quiz = Host.open(Screens.started(course))
        Host.waitUntil { quiz.findViewById<RecyclerView>(R.id.question_recycler_view).findViewHolderForAdapterPosition(1) != null }
        return quiz
    }

    private fun question(quiz: Activity, index: Int) =
        quiz.findViewById<RecyclerView>(R.id.question_recycler_view).findViewHolderForAdapterPosition(index)!!.itemView

    private fun answer(quiz: Activity, question: Int, answer: Int) =
        question(quiz, question).findViewById<RecyclerView>(R.id.answersRecyclerView).findViewHolderForAdapterPosition(answer)!!.itemView

    private fun time(quiz: Activity) = quiz.findViewById<TextView>(R.id.timer_tv).text.toString()

    /**
     * Moves the paused main looper's clock forward, running every countdown callback that falls
     * due within that many seconds.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun answeringAndSubmittingSavesTheAnswersAndShowsTheResult() {
        val quiz = openQuiz()
        assertEquals("Safety basics", quiz.findViewById<TextView>(R.id.quiz_title_quiz_act).text.toString())
        assertEquals(listOf("1", "What comes first in a fire?", "Raise the alarm", "Finish the task"), Host.texts(question(quiz, 0)))
        assertEquals(listOf("2", "Where do you meet after leaving?", "At the assembly point", "In the car park", "At your desk"), Host.texts(question(quiz, 1)))

        answer(quiz, 0, 0).performClick()
        quiz.findViewById<Button>(R.id.quiz_submit_btn).performClick()
        assertEquals("Warning!", Screens.dialog().findViewById<TextView>(R.id.dialog_tile).text.toString())

        answer(quiz, 1, 0).performClick()
        // User 101's saved set holds pairs of (question id, answer id): 311 to 3111 for the first
        // question and 312 to 3121 for the second.
        Host.waitUntil { Host.lms.savedAnswers[101] == mutableSetOf(311 to 3111, 312 to 3121) }
        // One answer a question: the one it replaces is saved as removed.
        answer(quiz, 1, 1).performClick()
        Host.waitUntil { Host.lms.savedAnswers[101] == mutableSetOf(311 to 3111, 312 to 3122) }
        // Only the second of the three checkboxes stays ticked after the answer is switched.
        assertEquals(listOf(false, true, false), (0..2).map { answer(quiz, 1, it).findViewById<android.widget.CheckBox>(R.id.answer_check).isChecked })
        assertTrue(Host.lms.savedTotals.isEmpty())

        quiz.findViewById<Button>(R.id.quiz_submit_btn).performClick()
        // The result dialog replaces the warning only after the totals call returns, so the test
        // waits for its comprehension view.
        Host.waitUntil { Screens.dialog().findViewById<View>(R.id.comprehension) != null }
        assertEquals(Triple(2, 1, 1), Host.lms.savedTotals[101 to 31])
        val result = Screens.dialog()
        // One correct out of two questions gives the 50.0% shown beside the correct and incorrect
        // counts.
        assertEquals(listOf("1", "1", "50.0%", "Finish"), Host.texts(result.window!!.decorView))
        result.findViewById<Button>(R.id.yes_btn).performClick()
        assertFalse(result.isShowing)
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun theCountdownShowsMinutesAndSecondsAndClosesTheQuiz() {
        val quiz = openQuiz()
        // Either value is accepted because the first one-second tick may already have run by the
        // time setup returns.
        assertTrue(time(quiz) in setOf("5:00", "04:59"))
        // Whole minutes show without padding; the ticks keep their offset from the start.
        repeat(60) { if (time(quiz) != "4:00") tick(1) }
        assertEquals("4:00", time(quiz))
        tick(1)
        assertEquals("03:59", time(quiz))
        // 3:59 is 239 seconds, and 239 minus 179 is 60, which shows as "1:00".
        tick(179)
        assertEquals("1:00", time(quiz))
        tick(1)
        assertEquals("00:59", time(quiz))
        // 59 minus 52 leaves 7 seconds.
        tick(52)
        assertEquals("00:07", time(quiz))
        assertFalse(quiz.isFinishing)
        // Eight more seconds takes the countdown past zero, which finishes the quiz.
        tick(8)
        assertTrue(quiz.isFinishing)

        val closed = openQuiz()
        closed.findViewById<Button>(R.id.close).performClick()
        assertTrue(closed.isFinishing)
    }

    @Test
    fun whenTheLmsCantBeReachedAnswersAndTotalsSaySoAndTheDialogCloses() {
        val quiz = openQuiz()
        // The address changes after the quiz is open, yet the later calls still fail, so the app
        // reads Config.baseUrl for each request. The next test's Host.start puts the address back.
        Screens.lmsUnreachable()
        val shown = ShadowToast.shownToastCount()
        answer(quiz, 0, 0).performClick()
        Screens.waitForToast("Your answer not submitted please try again.")
        assertFalse(Screens.dialog().isShowing)
        answer(quiz, 1, 0).performClick()
        // The count is taken from the baseline because toasts from earlier tests stay counted. The
        // second failed answer makes two toasts.
        Host.waitUntil { ShadowToast.shownToastCount() == shown + 2 }

        quiz.findViewById<Button>(R.id.quiz_submit_btn).performClick()
        // The failed totals call makes a third toast, shows no result dialog and leaves the quiz
        // open.
        Host.waitUntil { ShadowToast.shownToastCount() == shown + 3 }
        assertFalse(Screens.dialog().isShowing)
        assertFalse(quiz.isFinishing)
    }
}
