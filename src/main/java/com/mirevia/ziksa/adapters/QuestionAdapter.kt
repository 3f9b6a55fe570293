/*
 * Lists quiz questions, and each row nests its own vertical RecyclerView of answers.
 * setQuestionList supplies the questions together with the Quiz and a context. onBindViewHolder
 * then strips HTML from each title, numbers the row, and hands that question's answers, the quiz
 * and the shared QuizViewModel to a fresh AnswerAdapter.
 */
package com.mirevia.ziksa.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.functions.getRemoveHTML
import com.mirevia.ziksa.model.AnswerItem
import com.mirevia.ziksa.model.Question
import com.mirevia.ziksa.model.Quiz
import com.mirevia.ziksa.viewmodels.QuizViewModel

class QuestionAdapter(private var context: Context, private var viewModel: QuizViewModel) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    private var listQuestion = ArrayList<Question>()
    /**
     * Rows only bind after setQuestionList sets this, because listQuestion starts empty.
     */
    private lateinit var quiz: Quiz
    inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.quiz_item_title_label)
        var quizNumber: TextView = itemView.findViewById(R.id.quiz_number_item)
        var answers: RecyclerView = itemView.findViewById(R.id.answersRecyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.quiz_item,parent,false)
        return QuestionViewHolder(item)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val currentItem = listQuestion[position]
        holder.title.text = currentItem.QuestionTitle.getRemoveHTML()
        // Numbers start at 1, so position 0 shows "1" and position 4 shows "5".
        holder.quizNumber.text = (position+1).toString()

        // A new layout manager and AnswerAdapter are built on every bind, so a recycled row never
        // keeps the previous question's answers.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AnswerAdapter(context, viewModel)
        val answers = ArrayList<AnswerItem>()
        // Copies each answer into an AnswerItem, passing false as the fourth value for every one.
        currentItem.Answers.forEach {
            answers.add(AnswerItem(it.AnswerId, it.AnswerTitle, it.IsCorrect, false))
        }
        adapter.setAnswerList(answers, context, quiz, currentItem)

        holder.answers.layoutManager = layoutManager
        holder.answers.adapter = adapter

    }

    override fun getItemCount(): Int {
        return listQuestion.size
    }
    fun setQuestionList(
        listOfQuestions: ArrayList<Question>,
        context: Context,
        quiz: Quiz,
    ) {
        this.listQuestion = listOfQuestions
        // Replaces the context given to the constructor; later binds use this one for the nested
        // layout managers and answer adapters.
        this.context = context
        this.quiz = quiz
        notifyDataSetChanged()
    }
}
