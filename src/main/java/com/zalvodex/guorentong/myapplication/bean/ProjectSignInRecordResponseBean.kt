/*
 * The days the user signed in to a project: one punch per sign-in, punchTime as "yyyy-M-d".
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectSignInRecordResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var punch: List<PunchBean?>? = null
    )

    data class PunchBean(
        var punchTime: String? = null
    )
}
