package com.mirevia.ziksa.model

/**
 * Answer option whose correctness and checked flags can change after construction.
 */
data class AnswerItem(
    val AnswerId: Int,
    val AnswerTitle:String,
    var IsCorrect:Boolean,
    var IsChecked:Boolean
)
