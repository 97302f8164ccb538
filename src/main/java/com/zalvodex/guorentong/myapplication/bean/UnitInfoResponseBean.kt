/*
 * The unit the user belongs to.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class UnitInfoResponseBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var unitId: String? = null,
        var unitName: String? = null
    )
}
