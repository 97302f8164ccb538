/*
 * One page of the projects of the user's team; the publish and progress states come as objects
 * with a code, times are epoch milliseconds and totalCount is the server's count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class ProjectTeamListBean(
    var page: PageInfo? = null,
    var data: List<DataBean>? = null
) : ApiResponse() {
    data class DataBean(
        var projectId: String? = null,
        var projectName: String? = null,
        var orgId: String? = null,
        var orgName: String? = null,
        var logoImage: String? = null,
        var projectStartTime: Long = 0L,
        var projectEndTime: Long = 0L,
        var projectYear: String? = null,
        var faceTeachingEnableState: Int = 0,
        var checkFailReason: String? = null,
        var projectPublishState: StateBean? = null,
        var projectProgressState: StateBean? = null
    )

    data class StateBean(
        var code: Int = 0
    )
}
