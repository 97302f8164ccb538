/*
 * One page of meetings as the meeting list reply gives it; totalCount is the server's count as a
 * string, times are epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class MeetingCourseBean(
    var page: PageInfo? = null,
    var data: List<DataDTO>? = null
) {
    data class DataDTO(
        var id: String? = null,
        var meetName: String? = null,
        var meetStatus: Int = 0,
        var startTime: Long = 0L,
        var endTime: Long = 0L,
        var conferenceId: String? = null
    )
}
