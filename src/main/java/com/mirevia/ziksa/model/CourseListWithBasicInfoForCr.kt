/*
 * Typed ArrayList of CourseListWithBasicInfoForCrItem; each override just calls super, so it
 * behaves as a plain ArrayList.
 */
package com.mirevia.ziksa.model

import java.util.ArrayList

class CourseListWithBasicInfoForCr :
    ArrayList<CourseListWithBasicInfoForCrItem>(){
    override fun contains(element: CourseListWithBasicInfoForCrItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: CourseListWithBasicInfoForCrItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CourseListWithBasicInfoForCrItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int): CourseListWithBasicInfoForCrItem {
        return super.removeAt(index)
    }

    /**
     * Removes only the first equal element; returns false if none matches.
     */
    override fun remove(element: CourseListWithBasicInfoForCrItem): Boolean {
        return super.remove(element)
    }
}
