/*
 * The meetings of one day, grouped by the history list: the formatted day, the first meeting's
 * start time (for sorting) and the meetings themselves.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MeetingHistoryListBean(
    var date: String? = null,
    var startTime: Long = 0L,
    var meetings: List<MeetingCourseBean.DataDTO>? = null
)
