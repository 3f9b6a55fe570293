/*
 * Mutable course record whose single constructor copies each argument into the property of the
 * same name.
 */
package com.mirevia.ziksa.model

class Course {

    var courseName: String? = null
    var courseLevel: String? = null
    /**
     * Only non-nullable field; the constructor requires an Int here.
     */
    var lessonCount: Int = 0
    var courseTime: String? = null
    var profileImage: String? = null
    var courseId: Int?=null
    var isHead: Boolean?=null
    var courseCount: Int?=null

    /**
     * No primary constructor exists, so every Course is built passing all eight values; nullable
     * ones accept null.
     */
    constructor(courseName: String?,             courseLevel: String?,             lessonCount: Int,
                courseTime: String?,
                profileImage: String?,
                courseId: Int?,
                isHead: Boolean?,
                courseCount: Int?) {

        this.courseName=courseName
        this.courseLevel=courseLevel
        this.lessonCount=lessonCount
        this.courseTime=courseTime
        this.profileImage=profileImage
        this.courseId=courseId
        this.isHead=isHead
        this.courseCount=courseCount

    }
}
