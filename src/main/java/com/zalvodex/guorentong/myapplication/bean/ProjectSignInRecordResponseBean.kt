/*
 * The days the user signed in to a project: one punch per sign-in, punchTime as "yyyy-M-d";
 * schemeMap is filled by the app with the calendar's mark of each signed day.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar

data class ProjectSignInRecordResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var punch: List<PunchBean?>? = null,
        var schemeMap: Map<String, Calendar>? = null
    )

    data class PunchBean(
        var punchTime: String? = null
    )
}
