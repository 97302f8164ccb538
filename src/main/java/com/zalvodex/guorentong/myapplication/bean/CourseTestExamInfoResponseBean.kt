package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the exam of a course-and-test item and the server time (now).
 */
data class CourseTestExamInfoResponseBean(
        var data: CourseTestExamInfoResponseData? = null
) : ApiResponse()

data class CourseTestExamInfoResponseData(
        var exam: CourseTestExamInfoExam? = null,
        var now: Long? = null
)
