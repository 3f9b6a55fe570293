/*
 * Shows the dashboard's courses in a two-column grid under a header that spans the full width.
 * Each time the activity-scoped DashboardViewModel publishes its course list, the observer
 * rebuilds the items, a header item followed by one card item per course. It then installs a new
 * CourseListAdapter along with a span lookup that asks that adapter which position is the header.
 */
package com.mirevia.ziksa.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.CourseListAdapter
import com.mirevia.ziksa.model.Course
import com.mirevia.ziksa.viewmodels.DashboardViewModel

class HomeFragment : Fragment() {

    /**
     * activityViewModels shares the model with the dashboard activity, so the course list loaded
     * there reaches this fragment.
     */
    private val viewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val recyclerView = inflater.inflate(R.layout.fragment_home, container, false) as RecyclerView
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // emission replaces the adapter outright. An empty course list makes courses[0] throw
        // IndexOutOfBoundsException.
        viewModel.courseInformation.observe(viewLifecycleOwner) { courses ->
            // The head item carries the header's text: the recent course and the course count.
            val items = arrayListOf(Course(courses[0].CourseTitle, null, 0, null, null, null, true, courses.size))
            // Example: three courses give four items, the header at 0 with count 3, then cards at
            // 1 to 3, each with the header flag false.
            courses.mapTo(items) {
                Course(it.CourseTitle, it.InstructionalLevel, it.LessonsCount, it.CourseDuration, it.CourseImageUrl, it.CourseId, false, null)
            }
            val adapter = CourseListAdapter(inflater.inflate(R.layout.home_header, recyclerView, false), requireContext(), items)
            // The header spans the whole row, the course cards one column each.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With spanCount 2, the header takes both spans and each card takes 1, so the
                // cards pair up beneath it.
                override fun getSpanSize(position: Int) = if (adapter.isHeader(position)) layoutManager.spanCount else 1
            }
            recyclerView.adapter = adapter
        }
        return recyclerView
    }
}
