/*
 * Shows a list of Quiz items in a RecyclerView: each row is numbered from one and shows the quiz
 * title and its time limit, and tapping a completed row opens QuizActivity. onCreateViewHolder
 * inflates the row and returns a holder. onBindViewHolder takes the quiz at that position and
 * passes it to the holder's bind, chosen by the holder's class. The holders are inner classes so
 * that their click handlers can use the adapter's context. The tapped quiz is handed on as a Gson
 * JSON string under the "quiz" extra.
 */
package com.mirevia.ziksa.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirevia.ziksa.R
import com.mirevia.ziksa.activities.QuizActivity
import com.mirevia.ziksa.model.Quiz
import java.util.ArrayList

class QuizAdapter(
    var context: FragmentActivity,
    var quizList: ArrayList<Quiz>
) : RecyclerView.Adapter<QuizAdapter.BaseViewHolder<*>>() {
    /**
     * Each holder names the item type its bind accepts. The adapter only knows BaseViewHolder<*>,
     * so bind can be called only after a smart cast to a concrete holder.
     */
    abstract class BaseViewHolder<T>(itemView : View) : RecyclerView.ViewHolder(itemView){
        abstract fun bind(item: T, pos: Int)
    }




    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val quiz=quizList[position]
        // A star-projected holder cannot take bind(quiz) directly. The is-checks smart-cast it to
        // a subclass whose bind takes Quiz, and a holder of any other class is left unbound.
        when (holder) {
            is CompleteViewHolder -> {
                holder.bind(quiz, position)
            }
            is NotCompleteViewHolder -> {
                holder.bind(quiz, position)
            }
        }
    }

    override fun getItemCount(): Int {
       return quizList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is not read, so every row uses the complete_quiz layout and gets a
        // CompleteViewHolder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.complete_quiz, parent, false)

        return  CompleteViewHolder(view)
    }

    inner class CompleteViewHolder(itemView: View) : BaseViewHolder<Quiz>(itemView){
        override fun bind(item: Quiz, pos: Int) {
            val quizNumber : TextView = itemView.findViewById(R.id.quiz_number)
            val quizTitleTextView: TextView = itemView.findViewById(R.id.quiz_title_item)
            val timeQuizTextView : TextView = itemView.findViewById(R.id.time_quiz)
            val quizProgress : ProgressBar = itemView.findViewById(R.id.quiz_progress)
            val quizClick : CardView = itemView.findViewById(R.id.quiz_click_complete)

            // Row labels are one-based, so position 0 shows 1.
            quizNumber.text = (pos + 1).toString()
            quizTitleTextView.text = item.ItemTitle
            // An untimed quiz shows 00m, and a timed quiz with TimeDuration 15 shows 15m.
            if (item.IsTimeLimited) timeQuizTextView.text = "${item.TimeDuration}m"
            else timeQuizTextView.text = "00m"
            quizProgress.progress=100

            quizClick.setOnClickListener {
                val intent=Intent(context,QuizActivity::class.java)
                // The whole Quiz is serialized to JSON so the receiving activity can rebuild it
                // from a single string extra.
                intent.putExtra("quiz",Gson().toJson(item))
                context.startActivity(intent)
                // This runs right after startActivity so that the fade-in and slide-down
                // animations apply to this transition.
                context.overridePendingTransition(R.anim.fadein, R.anim.slidedown)
            }


        }
    }

    inner class NotCompleteViewHolder(itemView: View) : BaseViewHolder<Quiz>(itemView){
        override fun bind(item: Quiz, pos: Int) {
            val quizNumber : TextView = itemView.findViewById(R.id.quiz_number_uc)
            val quizTitleTextView: TextView = itemView.findViewById(R.id.quiz_title_uc)
            val timeQuizTextView : TextView = itemView.findViewById(R.id.time_quiz_uc)
            val quizProgress : ProgressBar = itemView.findViewById(R.id.quiz_progress_uc)
            val quizClick : CardView = itemView.findViewById(R.id.quiz_click_uncomplete)

            quizNumber.text = (pos + 1).toString()
            quizTitleTextView.text = item.ItemTitle
            if (item.IsTimeLimited) timeQuizTextView.text = "${item.TimeDuration}m"
            else timeQuizTextView.text = "00m"
            // Progress is fixed at half for this kind of row, and unlike CompleteViewHolder this
            // bind sets no click listener.
            quizProgress.progress=50


        }

    }
}
