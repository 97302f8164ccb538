/*
 * Whether the user may enter a project (type) and, when in a class, the class's id and the
 * enrolment's id and name.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectEntranceStateBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var type: Int = 0,
        var classId: String? = null,
        var id: String? = null,
        var name: String? = null
    )
}
