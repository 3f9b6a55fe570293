/*
 * Shows the answer choices of one quiz question as a single-choice list and records the student's
 * pick through QuizViewModel. setAnswerList must run before any row is bound, since binding reads
 * the lateinit quiz and question. onCreateViewHolder loads the current user from Prefs, whose
 * token and id each save needs. A click marks that answer, stores its position in
 * viewModel.checked under the question's index, saves the result, flags the question completed and
 * correct or not, clears and re-saves any other marked answer, then redraws the list so only one
 * box stays ticked.
 */
package com.mirevia.ziksa.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirevia.ziksa.R
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.getRemoveHTML
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.model.AnswerItem
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.model.Question
import com.mirevia.ziksa.model.Quiz
import com.mirevia.ziksa.viewmodels.QuizViewModel

class AnswerAdapter(
    private var context: Context,
    private var viewModel: QuizViewModel
): RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {
    /**
     * Replaced wholesale by setAnswerList; the IsChecked flags on its items track which answers
     * have been saved as chosen.
     */
    private var listAnswer = arrayListOf<AnswerItem>()
    /**
     * Row picked by a click in this adapter; -1 matches no row, so only the view model's stored
     * pick ticks a box until a click.
     */
    private var selectedPosition = -1
    private lateinit var currentUser: CurrentUser
    private lateinit var quiz: Quiz
    private lateinit var question: Question

    inner class AnswerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var title: TextView = itemView.findViewById(R.id.answer_title)
        var checked: CheckBox = itemView.findViewById(R.id.answer_check)
        var answerLayout: LinearLayout = itemView.findViewById(R.id.answer_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        // Prefs must be initialised before currentUserDetails is read; the user is parsed again
        // for each holder created.
        Prefs.initial(context)
        // use gson to convert the string to object
        currentUser = gson.fromJson(Prefs.currentUserDetails, CurrentUser::class.java)

        return AnswerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.answer_item, parent,false))
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val answerData = listAnswer[position]
        holder.title.text = answerData.AnswerTitle.getRemoveHTML()

        holder.checked.isChecked = selectedPosition == position

        // A pick stored in the view model also ticks the row, so an earlier choice shows after the
        // adapter is rebuilt; for example checked[2] == 1 ticks row 1 of the third question.
        if (viewModel.checked[quiz.Questions.indexOf(question)] == position) {
            holder.checked.isChecked = true
        }

        holder.answerLayout.setOnClickListener {
            listAnswer[position].IsChecked = true
            // The question's index in quiz.Questions is the key shared by checked,
            // completedQuestion and correctQuestion.
            viewModel.appendCheck(quiz.Questions.indexOf(question), position)

            viewModel.saveStudentQuizResult(currentUser.token, currentUser.userid, quiz.ModuleItemId, question, answerData)
            viewModel.completedQuestion[quiz.Questions.indexOf(question)] = 1

            viewModel.correctQuestion[quiz.Questions.indexOf(question)] = if(answerData.IsCorrect) 1 else 0

            // uncheck the other answers and save them as unchecked
            for(i in listAnswer){
                // Only answers other than the clicked one that are still marked get unchecked and
                // saved, so a first pick sends one save and a changed pick sends two.
                if(i != answerData){
                    if( i.IsChecked){
                        i.IsChecked = false
                        viewModel.saveStudentQuizResult(currentUser.token, currentUser.userid, quiz.ModuleItemId, question, i)
                    }
                }
            }

            selectedPosition = position
            println(listAnswer)

            // send a data change to recycler view
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return listAnswer.size
    }

    fun setAnswerList(listOfAnswers: ArrayList<AnswerItem>, context: Context, quiz: Quiz,
                      question: Question) {
        // The list is held, not copied, so IsChecked changes from clicks land on the caller's
        // items.
        this.listAnswer = listOfAnswers
        this.context = context
        this.quiz = quiz
        this.question = question
        notifyDataSetChanged()
    }
}
