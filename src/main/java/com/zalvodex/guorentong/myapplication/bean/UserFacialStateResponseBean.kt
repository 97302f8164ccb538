/*
 * The user's face-check state for an exam.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class UserFacialStateResponseBean(
    var data: UserFacialStateResponseData? = null
) : ApiResponse()
