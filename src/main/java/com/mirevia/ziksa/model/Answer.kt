/*
 * Holds one answer option with its question link, correctness flag and sort position;
 * Java-serializable as a whole.
 */
package com.mirevia.ziksa.model

import java.io.Serializable

data class Answer(
    val AllowedInNormalFlow: Boolean,
    val AnswerId: Int,
    val AnswerTitle: String,
    val Errors: List<Any>,
    val Event: Int,
    val IsCorrect: Boolean,
    val QuestionId: Int,
    val RedirectionLessonId: Int,
    val SortingOrder: Int,
    val State: Int
) : Serializable
