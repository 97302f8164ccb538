/*
 * The user's organisation, which the customer-service chat is opened for.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MineOrgsResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var org: String? = null
    )
}
