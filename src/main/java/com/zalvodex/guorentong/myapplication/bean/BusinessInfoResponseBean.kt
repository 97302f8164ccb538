package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply listing the business information fields of a user.
 */
data class BusinessInfoResponseBean(
        var data: MutableList<BusinessInfoResponseData>? = null
) : ApiResponse()
