/*
 * Whether the user is a student of an offline course (flag).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OfflineCheckStateBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var flag: Boolean = false
    )
}
