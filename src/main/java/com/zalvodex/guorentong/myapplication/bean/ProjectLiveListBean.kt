/*
 * One page of a project's lives; times are epoch milliseconds, progress is the seconds studied as a
 * string and totalCount the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.PageInfo

data class ProjectLiveListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var name: String? = null,
        var orgName: String? = null,
        var logoPath: String? = null,
        var liveState: Int = 0,
        var lessonState: Int = 0,
        var lessonCount: Int = 0,
        var startTime: Long = 0L,
        var endTime: Long = 0L,
        var nextStartTime: Long = 0L,
        var progress: String? = null
    )
}
