/*
 * The business fields of the sign-up form of the user's unit.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class SignupconfigSstudentListBean(
    var data: List<SignupconfigSstudentData> = emptyList()
) : ApiResponse()
