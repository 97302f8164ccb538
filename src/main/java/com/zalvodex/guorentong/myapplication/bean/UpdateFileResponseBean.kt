/*
 * The uploaded attachment: its id and name.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class UpdateFileResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var fileId: String? = null,
        var fileName: String? = null
    )
}
