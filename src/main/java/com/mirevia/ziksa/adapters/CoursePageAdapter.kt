/*
 * Supplies the two tabs of a course screen, lessons at position 0 and materials at 1. getCount
 * fixes the page count at two, getItem builds the fragment for each position, and getPageTitle
 * gives each tab its label.
 */
package com.mirevia.ziksa.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mirevia.ziksa.fragments.course.LessonFragment
import com.mirevia.ziksa.fragments.course.MaterialFragment

class CoursePageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getPageTitle(position: Int): CharSequence? {

        when (position) {
            0 -> {
                return "Lessons"
            }
            1 -> {
                return "Materials"
            }
        }
        // Any other position gets the base class title.
        return super.getPageTitle(position)

    }
    // Returns total number of pages
    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> LessonFragment()
            1 -> MaterialFragment()

            else -> LessonFragment()
        }
    }
}
