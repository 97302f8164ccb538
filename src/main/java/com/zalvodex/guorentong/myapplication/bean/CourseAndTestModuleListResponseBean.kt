package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the course modules of a course-and-test item.
 */
data class CourseAndTestModuleListResponseBean(
        var data: List<CourseAndTestModuleListData>? = null
) : ApiResponse()
