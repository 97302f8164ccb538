/*
 * One training role or subject to choose when signing up; model is the dictionary type it belongs
 * to.
 */
package com.zalvodex.guorentong.myapplication.bean

data class RoleOrSubjectResponseData(
    var id: String = "",
    var name: String? = null,
    var model: String? = null
)
