package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the modules of a course category.
 */
data class CourseModuleResponseBean(
        var data: CourseModuleResponseData = CourseModuleResponseData()
) : ApiResponse()

data class CourseModuleResponseData(
        var moduleList: List<CourseModuleResponseModule>? = null
)
