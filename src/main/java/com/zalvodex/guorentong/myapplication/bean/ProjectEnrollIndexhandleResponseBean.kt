/*
 * The reply to enrolling from the cart: type 6 the goods were deleted, 7 taken off sale.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class ProjectEnrollIndexhandleResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var type: Int? = null
    )
}
