/*
 * Nests the course settings as data.course; data and course are nullable, while the course's own
 * fields have defaults.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a course's basic information.
 */
data class CourseBasicBean(
        var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
            var course: CourseBean? = null
    ) {
        /**
         * The JvmName annotations give Java callers isIsExpire and setIsExpire for isExpire, which
         * defaults to false.
         */
        data class CourseBean(
                var source: Int = 0,
                var publishState: String? = null,
                var thirdCourseUrl: String? = null,
                @get:JvmName("isIsExpire") @set:JvmName("setIsExpire")
                var isExpire: Boolean = false
        )
    }
}
