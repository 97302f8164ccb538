/*
 * The minutes an open course asks for and what the user studied.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OpenCourseStudyMinutesResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var course: OpenCourseStudyMinutesCourse? = null
    )
}
