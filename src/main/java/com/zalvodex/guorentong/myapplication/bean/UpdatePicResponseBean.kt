/*
 * The uploaded picture's path.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Both data and filePath are nullable, so the path is reached as data?.filePath.
 */
data class UpdatePicResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var filePath: String? = null
    )
}
