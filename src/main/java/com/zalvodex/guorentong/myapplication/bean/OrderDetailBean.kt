/*
 * An order to pay: its id, seller and the goods (voEntity); studyTimeConfig is 0 forever, 1 a
 * number of days, 2 a fixed period.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class OrderDetailBean(
    var data: DataBean? = null
) : ApiResponse() {
    data class DataBean(
        var voEntity: VoEntity? = null
    )

    data class VoEntity(
        var orderId: String? = null,
        var tenantId: String? = null,
        var productName: String? = null,
        var productType: Int = 0,
        var logo: String? = null,
        var sellerName: String? = null,
        var salePrice: String? = null,
        var daysExpire: String? = null,
        var studyTimeConfig: Int = 0
    )
}
