/*
 * The study record of a project the user signed up for; detail.selId is the unit it was signed up
 * under.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class TrainLearnDetaiBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var detail: DetailBean = DetailBean()
    )

    data class DetailBean(
        var selId: String? = null
    )
}
