/*
 * Whether the user may sign up for a project (info.optional holds 3 when signing up is offered)
 * and where the user's own sign-up stands (userCheckInfo).
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseData(
    var info: OrgOrStudentResponseInfo? = null,
    var userCheckInfo: OrgOrStudentResponseUserCheckInfo? = null
)
