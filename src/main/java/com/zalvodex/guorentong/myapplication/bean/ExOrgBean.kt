package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the ids of the organisations whose projects are restricted.
 */
data class ExOrgBean(
        var data: List<String>? = null
) : ApiResponse()
