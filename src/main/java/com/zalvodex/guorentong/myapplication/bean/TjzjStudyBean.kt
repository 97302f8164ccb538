/*
 * The face-compare settings of a course: the business code and how long a comparison stays valid.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class TjzjStudyBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var bizCode: String? = null,
        var expiresTime: Int? = null
    )
}
