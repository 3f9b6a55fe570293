/*
 * Lists the course's quizzes by handing the hosting activity's quizList extra to a QuizAdapter in
 * a vertical RecyclerView, using the same list layout as LessonFragment.
 */
package com.mirevia.ziksa.fragments.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.QuizAdapter
import com.mirevia.ziksa.model.Quiz

/**
 * The lesson screen's list of the course's quizzes, from the hosting screen's extras.
 */
class QuizFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = inflater.inflate(R.layout.fragment_lesson_list, container, false) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // A missing quizList extra fails the non-null cast when the view is created.
        recyclerView.adapter = QuizAdapter(requireActivity(), requireActivity().intent.getSerializableExtra("quizList") as ArrayList<Quiz>)
        return recyclerView
    }
}
