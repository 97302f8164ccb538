package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the address of a course's VR scene.
 */
data class CourseVrUrlResponseBean(
        var data: CourseVrUrlResponseData? = null
) : ApiResponse()

data class CourseVrUrlResponseData(
        var vrUrl: String? = null
)
