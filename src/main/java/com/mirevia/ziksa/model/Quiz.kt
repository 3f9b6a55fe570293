/*
 * Immutable quiz record holding its course and module ids, pricing and timing flags, and the
 * nested question list.
 */
package com.mirevia.ziksa.model

import java.io.Serializable

/**
 * Serializing a Quiz also serializes each nested Question, Answer and Errors element, so all of
 * them must be serializable.
 */
data class Quiz(
    val CourseId: Int,
    val Errors: List<Any>,
    val Event: Int,
    val ExamResult: String,
    val IsFree: Boolean,
    val IsTimeLimited: Boolean,
    val ItemDescription: String,
    val ItemTitle: String,
    val ModuleId: Int,
    val ModuleItemId: Int,
    val Price: Int,
    val Questions: List<Question>,
    val QuizId: Int,
    val QuizResult: String,
    val QuizType: Int,
    val State: Int,
    val TimeDuration: String
): Serializable
