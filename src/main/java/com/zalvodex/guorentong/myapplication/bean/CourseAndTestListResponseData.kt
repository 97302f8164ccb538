package com.zalvodex.guorentong.myapplication.bean

/**
 * The item part and one page of courses (list, of totalCount in all) of a course-and-test reply.
 */
data class CourseAndTestListResponseData(
        var item: CourseAndTestListItem? = null,
        var list: List<CourseAndTestCourseListBean>? = null,
        var totalCount: Int = 0
)
