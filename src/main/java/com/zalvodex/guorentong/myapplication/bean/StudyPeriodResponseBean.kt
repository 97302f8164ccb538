/*
 * The server time (epoch milliseconds), checked against the device clock before study starts.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class StudyPeriodResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var time: Long? = null
    )
}
