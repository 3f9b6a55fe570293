/*
 * Immutable record of an imported SCORM package, linking its id to a tenant and a course id.
 */
package com.mirevia.ziksa.model

/**
 * The folder and course name are typed Any, so callers must cast them.
 */
data class ScormCourse(
    val ImportedBy: Int,
    val ImportedDate: String,
    val PackageFolderName: Any,
    val ScormCourseId: Int,
    val ScormCourseName: Any,
    val TenantId: Int,
    val ZiksaCourseId: Int
)
