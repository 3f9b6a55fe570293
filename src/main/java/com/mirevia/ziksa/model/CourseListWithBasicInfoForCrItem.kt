/*
 * Holds one course record as immutable properties: IDs, titles, schedule dates kept as strings,
 * fee, counts of students, lessons and quizzes, and status flags, with no behaviour of its own.
 */
package com.mirevia.ziksa.model

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property. All of them
 * are non-null, and CourseTrailer, Currency and the Errors elements are typed Any, so callers must
 * cast them before using type-specific members.
 */
data class CourseListWithBasicInfoForCrItem(
    val CategoryId: Int,
    val CourseCompletedStudents: Int,
    val CourseDuration: String,
    val CourseEnd:String,
    val CourseFee: Double,
    val CourseId: Int,
    val CourseImageUrl: String,
    val CourseKeyWords: String,
    val CourseStart :String,
    val CourseSubTitle: String,
    val CourseSummary: String,
    val CourseTitle: String,
    val CourseTrailer: Any,
    val CreatedOn: String,
    val CreatedOnFormated: String,
    val CreatedUser: String,
    val CreatedUserId: Int,
    val Currency: Any,
    val Errors: List<Any>,
    val Event: Int,
    val InstructionalLevel: String,
    val InstructionalLevelId: Int,
    val InstructorsCount: Int,
    val IsAddedToWishList: Boolean,
    val IsCourseCompleted: Boolean,
    val IsFree: Boolean,
    val IsHCMConnected: Boolean,
    val IsMultipleAttemptEnabled: Boolean,
    val IsPublished: Boolean,
    val LanguageId: Int,
    val LessonsCount: Int,
    val PrivacyLevel: Int,
    val QuizCount: Int,
    val State: Int,
    val StudentCount: Int,
    val TenantId: Int
)
