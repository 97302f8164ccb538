/*
 * One page of the user's projects; ids are numbers as strings, times are epoch milliseconds and
 * totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class MyProjectListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) : ApiResponse() {
    data class DataBean(
        var id: String? = null,
        var courseProjectId: String? = null,
        var classId: String? = null,
        var name: String? = null,
        var orgId: String? = null,
        var orgName: String? = null,
        var imagePath: String? = null,
        var startTime: Long = 0L,
        var endTime: Long = 0L,
        var studyState: String? = null,
        var giveState: String? = null,
        var publishState: String? = null,
        var maxPersonNum: String? = null,
        var auditState: Int = 0,
        var reason: String? = null
    )
}
