/*
 * Mutable lesson record whose nullable fields may stay unset; Serializable lets instances pass
 * through Java object serialization.
 */
package com.mirevia.ziksa.model

import java.io.Serializable

data class Lesson(
    var lid: Int?,
    var title: String?,
    var time: String?,
    var isCompleted: Boolean,
    var progress: Int,
    var type: String?,
    var videoId: String?,
    var isYoutube: Boolean,
    var qid: Int,
    var moduleItemId: Int) : Serializable {
}
