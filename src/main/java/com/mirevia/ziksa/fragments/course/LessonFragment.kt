package com.mirevia.ziksa.fragments.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.LessonAdapter
import com.mirevia.ziksa.viewmodels.CourseViewModel

class LessonFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    /**
     * Activity-scoped: the same CourseViewModel, with its lessons and quizzes, is shared by every
     * fragment of the host activity.
     */
    private val viewModel: CourseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_course_lesson, container, false)
        recyclerView = view.findViewById(R.id.lessonlist_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // LiveData delivers its latest value once the owner is started, so the count appears
        // without waiting for a change. The view's lifecycle owns the observers: they go with it.
        viewModel.completeLessonCount.observe(viewLifecycleOwner) {
            val count: TextView = view.findViewById(R.id.complete_lesson_count)
            count.text = it.toString()
        }
        viewModel.unCompleteLessonCount.observe(viewLifecycleOwner) {
            val count: TextView = view.findViewById(R.id.unfinished_lesson_count)
            count.text = it.toString()
        }

        // Read once per view creation and handed to the adapter below.
        val lessonList = viewModel.items
        val quizList = viewModel.quizes

        val adapter = LessonAdapter(activity!!, lessonList, quizList)
        recyclerView.adapter = adapter
        // The course may arrive after the list was made: its total, posted last, refreshes the list.
        viewModel.totalLessonCount.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

        return view
    }
}
