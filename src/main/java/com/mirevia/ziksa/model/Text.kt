/*
 * Immutable record of one text item, with its content, completion flag and student notes.
 */
package com.mirevia.ziksa.model

/**
 * Data class equality includes StudentNoteList, so items that differ only in their notes compare
 * unequal.
 */
data class Text(
    val IsMarkedAsCompleted: Boolean,
    val ItemAssetTextUrl: Any,
    val ItemDescription: String,
    val ItemId: Int,
    val ItemTextContent: String,
    val ItemTitle: String,
    val StudentNoteList: List<Any>
)
