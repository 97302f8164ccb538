package com.zalvodex.guorentong.myapplication.bean

/**
 * The item part of a course-and-test reply.
 */
data class CourseAndTestListResponseData(
        var item: CourseAndTestListItem? = null
)
