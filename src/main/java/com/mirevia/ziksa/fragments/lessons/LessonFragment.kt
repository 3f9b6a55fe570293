/*
 * Lists the course's lessons. It reads the lesson and quiz lists from the hosting activity's
 * intent extras and hands both to a LessonAdapter in a vertical RecyclerView.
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
import com.mirevia.ziksa.adapters.LessonAdapter
import com.mirevia.ziksa.model.Lesson
import com.mirevia.ziksa.model.Quiz

/**
 * The lesson screen's list of the course's lessons, from the hosting screen's extras.
 */
class LessonFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = inflater.inflate(R.layout.fragment_lesson_list, container, false) as RecyclerView
        // Reads the activity's intent, not fragment arguments, so any host must carry both
        // lessonList and quizList; a missing one fails the non-null cast.
        val intent = requireActivity().intent
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = LessonAdapter(
            requireActivity(),
            intent.getSerializableExtra("lessonList") as ArrayList<Lesson>,
            intent.getSerializableExtra("quizList") as ArrayList<Quiz>
        )
        return recyclerView
    }
}
