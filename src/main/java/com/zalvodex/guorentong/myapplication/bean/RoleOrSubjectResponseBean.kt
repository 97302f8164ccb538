/*
 * The training roles or subjects to choose when signing up; type is the list the app asked for (1
 * roles), stamped on by the app.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class RoleOrSubjectResponseBean(
    var type: Int = 0,
    var data: List<RoleOrSubjectResponseData>? = null
) : ApiResponse()
