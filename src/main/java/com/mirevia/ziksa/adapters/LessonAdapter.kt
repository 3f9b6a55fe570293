/*
 * A RecyclerView adapter that shows a module's video lessons, quizzes and web items as cards,
 * picking one of six layouts from each Lesson's type string. getItemViewType turns the type into a
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * dispatches on the holder's class. Web rows share the quiz holders, and inside their click
 * listeners the type string decides between the quiz screen and the web content screen. Video
 * cards start a lesson screen with the whole lesson and quiz lists, while quiz cards look up their
 * Quiz by index and send it as JSON.
 */
package com.mirevia.ziksa.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirevia.ziksa.R
import com.mirevia.ziksa.activities.LessonActivity
import com.mirevia.ziksa.activities.NonYoutubeVideoLessonActivity
import com.mirevia.ziksa.activities.QuizActivity
import com.mirevia.ziksa.activities.WebCOntentActivity
import com.mirevia.ziksa.model.Lesson
import com.mirevia.ziksa.model.Quiz
import java.io.Serializable

/**
 * context is used both to start the target activities and to override their transition animations.
 * arrayList holds the rows in display order. quizList is indexed by each quiz row's qid.
 */
class LessonAdapter(
    var context: FragmentActivity,
    var arrayList: ArrayList<Lesson>,
    var quizList: ArrayList<Quiz>
) : RecyclerView.Adapter<LessonAdapter.BaseViewHolder<*>>() {

    /**
     * onCreateViewHolder switches on these values, so they must stay distinct.
     */
    companion object {
        private const val COMPLETED = 0
        private const val NOT_COMPLETED = 1
        private const val QUIZ_COMPLETED = 2
        private const val QUIZ_NOT_COMPLETED = 3
        private const val WEB_COMPLETED = 4
        private const val WEB_NOT_COMPLETED = 5
    }

    /**
     * Example: type "quizU" maps to 3, which gives the uncomplete_quiz layout and a
     * QuizNotCompleteViewHolder. Any type outside the six strings throws, so laying out a list
     * containing such a row crashes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (arrayList[position].type) {
            "videoC" -> COMPLETED
            "videoU" -> NOT_COMPLETED
            "webC" -> WEB_COMPLETED
            "webU" -> WEB_NOT_COMPLETED
            "quizC" -> QUIZ_COMPLETED
            "quizU" -> QUIZ_NOT_COMPLETED
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            COMPLETED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lesson_layout_complete, parent, false)
                CompleteViewHolder(view)
            }

            NOT_COMPLETED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lesson_layout_uncomplete, parent, false)
                NotCompleteViewHolder(view)
            }

            QUIZ_COMPLETED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.complete_quiz, parent, false)
                QuizCompleteViewHolder(view)
            }

            QUIZ_NOT_COMPLETED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.uncomplete_quiz, parent, false)
                QuizNotCompleteViewHolder(view)
            }

            // Web items reuse the quiz view holders with their own layouts
            WEB_COMPLETED -> {
                // complete_web is bound by QuizCompleteViewHolder, so it must contain the same
                // view ids as complete_quiz (quiz_number, quiz_title_item, time_quiz and so on).
                // The non-null declarations in bind fail otherwise.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.complete_web, parent, false)
                QuizCompleteViewHolder(view)
            }

            WEB_NOT_COMPLETED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.uncomplete_web, parent, false)
                QuizNotCompleteViewHolder(view)
            }

            else -> {
                // getItemViewType returns only the six constants above or throws, so this branch
                // is reached only if the two methods drift apart.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * The smart casts are needed because bind on a BaseViewHolder<*> accepts no argument under
     * star projection. Web rows land in the quiz branches because they use the quiz holder
     * classes.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val lesson = arrayList[position]

        when (holder) {
            is CompleteViewHolder -> holder.bind(lesson)
            is NotCompleteViewHolder -> holder.bind(lesson)
            is QuizCompleteViewHolder -> holder.bind(lesson)
            is QuizNotCompleteViewHolder -> holder.bind(lesson)
        }
    }

    /**
     * Common parent lets the adapter declare one holder type for all six row kinds.
     */
    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }

    /**
     * Inner so the click listener can reach the adapter's context, arrayList and quizList.
     */
    inner class CompleteViewHolder(itemView: View) : BaseViewHolder<Lesson>(itemView) {

        override fun bind(item: Lesson) {
            // Views are looked up again on every bind rather than cached in the holder.
            val lessonNo: TextView = itemView.findViewById(R.id.lesson_number)
            val title: TextView = itemView.findViewById(R.id.lesson_title)
            val timeLesson: TextView = itemView.findViewById(R.id.time_lesson)
            val lessonProgress: ProgressBar = itemView.findViewById(R.id.lesson_progress)
            val cardv: CardView = itemView.findViewById(R.id.lesson_click_complete)

            val clock: ImageView = itemView.findViewById(R.id.clock_c)

            lessonNo.text = "${item.lid}"
            title.text = item.title
            // Time is hidden when it is empty or the literal text "null". INVISIBLE keeps the
            // space, so the card layout does not shift between rows.
            if (item.time == "" || item.time == "null") {
                timeLesson.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            } else {
                timeLesson.text = item.time
                timeLesson.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }
            // Completed lessons show a full bar whatever item.progress holds.
            lessonProgress.progress = 100

            cardv.setOnClickListener {
                // isYoutube only chooses the target activity. Both branches send the same four
                // extras.
                if(item.isYoutube){
                    val intent = Intent(context, LessonActivity::class.java)
                    // The cast makes putExtra use its Serializable overload.
                    intent.putExtra("lessonid", item.lid as Serializable)
                    // The full list travels through the Serializable overload, so Lesson objects
                    // must be serializable when the intent is marshalled. The same applies to the
                    // quiz list below.
                    intent.putExtra("lessonList", arrayList)
                    intent.putExtra("mid", item.moduleItemId)
                    intent.putExtra("quizList", quizList)
                    context.startActivity(intent)
                }
                else{
                    val intent = Intent(context, NonYoutubeVideoLessonActivity::class.java)
                    intent.putExtra("lessonid", item.lid as Serializable)
                    intent.putExtra("lessonList", arrayList)
                    intent.putExtra("mid", item.moduleItemId)
                    intent.putExtra("quizList", quizList)
                    context.startActivity(intent)
                }
            }
        }
    }

    inner class NotCompleteViewHolder(itemView: View) : BaseViewHolder<Lesson>(itemView) {

        override fun bind(item: Lesson) {
            val lessonNo: TextView = itemView.findViewById(R.id.lesson_number_uc)
            val title: TextView = itemView.findViewById(R.id.lesson_title_uc)
            val timeLesson: TextView = itemView.findViewById(R.id.time_lesson_uc)
            val lessonProgress: ProgressBar = itemView.findViewById(R.id.lesson_progress_uc)
            val cardv: CardView = itemView.findViewById(R.id.lesson_click_uncomplete)

            val clock: ImageView = itemView.findViewById(R.id.clock_nc)

            lessonNo.text = "${item.lid}"
            title.text = item.title
            if (item.time == "" || item.time == "null") {
                timeLesson.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            } else {
                timeLesson.text = item.time
                timeLesson.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }
            // Unlike completed rows, the bar reflects the lesson's own progress value.
            lessonProgress.progress = item.progress
            cardv.setOnClickListener {
                if(item.isYoutube){
                    val intent = Intent(context, LessonActivity::class.java)
                    intent.putExtra("lessonid", item.lid as Serializable)
                    intent.putExtra("lessonList", arrayList)
                    intent.putExtra("quizList", quizList)
                    intent.putExtra("mid", item.moduleItemId)
                    context.startActivity(intent)
                }
                else{
                    val intent = Intent(context, NonYoutubeVideoLessonActivity::class.java)
                    intent.putExtra("lessonid", item.lid as Serializable)
                    intent.putExtra("lessonList", arrayList)
                    intent.putExtra("mid", item.moduleItemId)
                    intent.putExtra("quizList", quizList)
                    context.startActivity(intent)
                }
            }
        }
    }

    inner class QuizCompleteViewHolder(itemView: View) : BaseViewHolder<Lesson>(itemView) {

        override fun bind(item: Lesson) {
            val quizNo: TextView = itemView.findViewById(R.id.quiz_number)
            val title: TextView = itemView.findViewById(R.id.quiz_title_item)
            val timeQuiz: TextView = itemView.findViewById(R.id.time_quiz)
            val quizProgress: ProgressBar = itemView.findViewById(R.id.quiz_progress)
            val cardv: CardView = itemView.findViewById(R.id.quiz_click_complete)

            val clock: ImageView = itemView.findViewById(R.id.clock_qc)

            quizNo.text = "${item.lid}"
            title.text = item.title
            // Quiz and web rows hide the time only when it is exactly "00". Otherwise a minute
            // suffix is added, so "15" shows as "15m".
            if (item.time == "00") {
                timeQuiz.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            } else {
                timeQuiz.text = "${item.time}m"
                timeQuiz.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }
            // Completed quiz and web rows show a full bar.
            quizProgress.progress = 100
            cardv.setOnClickListener {
                // This holder serves both "quizC" and "webC" rows. A "webC" row opens
                // WebCOntentActivity and passes item.videoId as the "web" extra. Any other type
                // goes to QuizActivity, which requires item.qid to be a valid index into quizList;
                // otherwise get throws.
                if (item.type != "webC") {
                    val intent = Intent(context, QuizActivity::class.java)
                    // The Quiz is passed as a JSON string built by a new Gson instance, not as a
                    // serialized object.
                    intent.putExtra("quiz", Gson().toJson(quizList.get(item.qid)))
                    intent.putExtra("mid", item.moduleItemId)
                    context.startActivity(intent)
                    // Called right after startActivity so the fadein and slidedown animations
                    // apply to this transition.
                    context.overridePendingTransition(R.anim.fadein, R.anim.slidedown)
                } else {
                    val intent = Intent(context, WebCOntentActivity::class.java)
                    intent.putExtra("web", item.videoId)
                    context.startActivity(intent)
                }
            }
        }
    }

    inner class QuizNotCompleteViewHolder(itemView: View) : BaseViewHolder<Lesson>(itemView) {

        override fun bind(item: Lesson) {
            val quizNo: TextView = itemView.findViewById(R.id.quiz_number_uc)
            val title: TextView = itemView.findViewById(R.id.quiz_title_uc)
            val timeQuiz: TextView = itemView.findViewById(R.id.time_quiz_uc)
            val quizProgress: ProgressBar = itemView.findViewById(R.id.quiz_progress_uc)
            val cardv: CardView = itemView.findViewById(R.id.quiz_click_uncomplete)
            val clock: ImageView = itemView.findViewById(R.id.clock_qnc)

            quizNo.text = "${item.lid}"
            title.text = item.title
            if (item.time == "00") {
                timeQuiz.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            } else {
                timeQuiz.text = "${item.time}m"
                timeQuiz.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }
            // The bar is set to a fixed 10, not to item.progress.
            quizProgress.progress = 10
            cardv.setOnClickListener {
                // Mirrors the completed holder: only "webU" opens web content, and every other
                // type needs a valid qid into quizList.
                if (item.type != "webU") {
                    val intent = Intent(context, QuizActivity::class.java)
                    intent.putExtra("quiz", Gson().toJson(quizList.get(item.qid)))
                    intent.putExtra("mid", item.moduleItemId)
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.fadein, R.anim.slidedown)
                } else {
                    val intent = Intent(context, WebCOntentActivity::class.java)
                    intent.putExtra("web", item.videoId)
                    context.startActivity(intent)
                }
            }
        }
    }
}
