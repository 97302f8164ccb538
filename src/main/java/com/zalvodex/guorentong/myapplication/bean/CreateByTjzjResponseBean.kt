package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to opening a course of the third-party (tjzj) platform.
 */
data class CreateByTjzjResponseBean(
        var data: CreateByTjzjResponseData? = null
) : ApiResponse()
