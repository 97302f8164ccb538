/*
 * The user's sign-up: checkState 0 none, 1 under review, 2 accepted, 3 refused; a positive
 * signState means signed up.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseUserCheckInfo(
    var checkState: Int? = null,
    var signState: Int? = null
)
