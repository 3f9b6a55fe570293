/*
 * Immutable record of one quiz question and its answers.
 */
package com.mirevia.ziksa.model

import java.io.Serializable

/**
 * Serializing a Question fails unless each Answer and Errors element is itself serializable.
 */
data class Question(
    val Answers: List<Answer>,
    val Errors: List<Any>,
    val Event: Int,
    val QuestionId: Int,
    val QuestionTitle: String,
    val QuestionType: Int,
    val QuizId: Int,
    val QuizType: Int,
    val SortingOrder: Int,
    val State: Int
): Serializable
