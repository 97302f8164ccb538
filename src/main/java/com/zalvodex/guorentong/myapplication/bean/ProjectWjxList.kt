/*
 * One questionnaire of a project; state 1 means the user has not taken part yet.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectWjxList(
    var name: String? = null,
    var state: Int = 0,
    var url: String? = null,
    var partakeState: Int = 0,
    var wjId: String? = null,
    var types: Int = 0,
    var itemId: String? = null,
    var scopeType: Int = 0,
    var targetId: String? = null
)
