/*
 * The detail of a face-to-face course.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MyCourseDescBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var courseInfo: MyCourseDescCourseInfo = MyCourseDescCourseInfo()
    )
}
