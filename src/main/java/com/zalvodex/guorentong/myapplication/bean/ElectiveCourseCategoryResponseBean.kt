package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing elective course categories.
 */
data class ElectiveCourseCategoryResponseBean(
        var data: List<ElectiveCourseCategoryResponseData>? = null
) : ApiResponse()
