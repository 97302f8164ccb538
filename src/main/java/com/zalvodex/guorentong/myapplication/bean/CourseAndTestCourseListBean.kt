package com.zalvodex.guorentong.myapplication.bean

/**
 * One course of a course-and-test item.
 */
data class CourseAndTestCourseListBean(
        var courseId: String? = null,
        var courseName: String? = null,
        var courseProgress: String? = null,
        var thirdCourse: Int? = null,
        var itemExamId: String? = null
)
