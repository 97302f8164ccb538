/*
 * The detail of an offline course with the server time (now, epoch milliseconds).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OfflineCourseDescBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var offlineCourse: MyOffCourseDescCourseInfo = MyOffCourseDescCourseInfo(),
        var now: Long? = null
    )
}
