/*
 * Supplies the three tabs of a lesson pager. Positions 0, 1 and 2 map to a lesson, quiz and
 * discussion fragment with matching titles, and getCount fixes the page count at 3.
 */
package com.mirevia.ziksa.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mirevia.ziksa.fragments.lessons.DiscussionFragment
import com.mirevia.ziksa.fragments.lessons.LessonFragment
import com.mirevia.ziksa.fragments.lessons.QuizFragment

class PageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        when(position){
            0 -> return LessonFragment()
            1 -> return QuizFragment()
            2 -> return DiscussionFragment()
        }
        // Any position other than 0, 1 or 2 falls back to a new LessonFragment.
        return LessonFragment()
    }

    override fun getCount(): Int {
        return 3
    }
    override fun getPageTitle(position: Int): CharSequence? {
        when(position){
            0 -> return "Lesson"
            1 -> return "Quiz"
            2 -> return "Discussion"
        }
        return super.getPageTitle(position)
    }

}
