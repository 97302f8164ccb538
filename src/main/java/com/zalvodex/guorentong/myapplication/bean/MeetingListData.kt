/*
 * One meeting row of the paged meeting list reply; times are epoch milliseconds.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MeetingListData(
    var id: String? = null,
    var meetName: String? = null,
    var meetStatus: Int? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var conferenceId: String? = null
)
