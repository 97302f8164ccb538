/*
 * The user's study-hour summary.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * The study-hour summary sits two levels down, in data.info, and both levels are nullable.
 */
data class StudyRecordInfoResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var info: StudyRecordInfoResponseInfo? = null
    )
}
