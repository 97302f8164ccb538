/*
 * The reply to liking a studio: its like count afterwards (size).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class StudioPraiseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var size: Int = 0
    )
}
