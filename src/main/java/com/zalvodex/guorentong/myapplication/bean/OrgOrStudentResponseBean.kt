/*
 * Whether the user may sign up for a project and where the user's sign-up stands.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrgOrStudentResponseBean(
    var data: OrgOrStudentResponseData? = null
) : ApiResponse()
