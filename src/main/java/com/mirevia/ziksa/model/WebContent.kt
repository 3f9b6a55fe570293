/*
 * Holds one item's title, description, web content, completion flag, student notes and course.
 */
package com.mirevia.ziksa.model

data class WebContent (
    val IsMarkedAsCompleted: Boolean,
    val ItemDescription: String,
    val ItemId: Int,
    val ItemTitle: String,
    val ItemWebContent: String,
    val StudentNoteList: Any,
    val scormCourse: ScormCourse
)
