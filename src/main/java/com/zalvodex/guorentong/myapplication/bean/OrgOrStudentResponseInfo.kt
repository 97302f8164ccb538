/*
 * The entries a project offers to the user; 3 is signing up.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseInfo(
    var optional: List<Int>? = null
)
