package com.zalvodex.guorentong.myapplication.bean

/**
 * A course's basic information.
 */
data class CourseBasicInfoCourse(
        var name: String? = null,
        var publishState: String? = null,
        var thirdCourseUrl: String? = null,
        @get:JvmName("isExpire")
        var expire: Boolean? = null
)
