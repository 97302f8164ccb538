/*
 * The page that takes a pay-for application (data.data is its URL).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PayJumpUrlResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var data: String? = null
    )
}
