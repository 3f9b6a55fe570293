/*
 * Shows courses in a RecyclerView where items flagged isHead use a supplied header view and all
 * others a grid item layout. getItemViewType picks the view type from each Course's isHead,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder passes the same Course to
 * that holder's bind. Tapping a list row's bottom bar opens CourseActivity with that course's id.
 */
package com.mirevia.ziksa.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirevia.ziksa.R
import com.mirevia.ziksa.activities.CourseActivity
import com.mirevia.ziksa.model.Course

import java.util.ArrayList

class CourseListAdapter(var header: View,var context: Context,var arrayList: ArrayList<Course>) : RecyclerView.Adapter<CourseListAdapter.BaseViewHolder<*>>() {

    companion object{
        private const val HEADER = 0
        private const val LIST = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when(viewType){
            // The one supplied header view is returned for every header row rather than a newly
            // inflated one.
            HEADER -> HeadViewHolder(header)
            LIST -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.gridlayout_list_item, parent, false)
                ListViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null isHead throws, so every Course in arrayList must set it to true or false.
        return when(arrayList[position].isHead){
            true -> HEADER
            false -> LIST
            null -> throw IllegalArgumentException("Invalid type of data " + position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val currentItem = arrayList[position]
        when (holder) {
            is ListViewHolder -> {
                holder.bind(currentItem)
            }
            is HeadViewHolder -> {
                holder.bind(currentItem)
            }
            else -> {
                // current holder not in ListViewHolder or HeadViewHolder
            }
        }
    }

    /**
     * Decides by position alone, not by isHead, so position 0 counts as the header whatever its
     * Course is flagged.
     */
    fun isHeader(position: Int): Boolean {
        return position == 0
    }


    inner class ListViewHolder(itemView: View): BaseViewHolder<Course>(itemView) {
        override fun bind(item: Course) {
            // Views are looked up on each bind rather than kept in the holder.
            val courseNameText: TextView = itemView.findViewById(R.id.course_name)
            val levelText: TextView = itemView.findViewById(R.id.level_of_course)
            val lessonText: TextView = itemView.findViewById(R.id.lesson_count)
            val timeTakenText: TextView = itemView.findViewById(R.id.course_time)
            val bottomBar: RelativeLayout = itemView.findViewById(R.id.bottom_bar_cv)


            courseNameText.text = item.courseName
            levelText.text = item.courseLevel
            timeTakenText.text = item.courseTime
            lessonText.text = "${item.lessonCount} Lessons"
            // The listener is set again on each bind, so it carries the courseId of the Course
            // currently bound.
            bottomBar.setOnClickListener {
                val intent = Intent(context, CourseActivity::class.java)
                intent.putExtra("courseId", item.courseId)
                context.startActivity(intent)
            }
        }

    }

    inner class HeadViewHolder(itemView: View): BaseViewHolder<Course>(itemView){
        override fun bind(item: Course) {
            val courseHeaderName: TextView = itemView.findViewById(R.id.recent_coursename_label)
            val courseCount: TextView = itemView.findViewById(R.id.total_course_count_label)

            // Header rows show courseCount and use courseName as the heading text.
            courseCount.text = "${item.courseCount} Courses"
            courseHeaderName.text = item.courseName


        }
    }

    /**
     * The in variance lets a BaseViewHolder<Course> pass where BaseViewHolder<*> is declared;
     * onBindViewHolder still smart-casts to the concrete holder before calling bind.
     */
    abstract class BaseViewHolder<in T>(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }
}
