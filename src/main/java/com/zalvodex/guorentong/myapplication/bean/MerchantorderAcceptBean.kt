/*
 * The reply to accepting a points order at a merchant: state 1 accepted, 2 failed to deduct.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MerchantorderAcceptBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var state: Int? = null
    )
}
