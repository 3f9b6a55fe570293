/*
 * Immutable notification record with value equality over all eleven fields, including the nested
 * User; the date is kept as a String.
 */
package com.mirevia.ziksa.model

data class NotificationListItem(
    val CourseId: Int,
    val IsPublic: Boolean,
    val NotificationDate: String,
    val NotificationId: Int,
    val NotificationStatus: Int,
    val NotificationText: String,
    val NotificationTitle: String,
    val NotificationType: Int,
    val SpecificUserId: Int,
    val TenantId: Int,
    val User: User
)
