package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the state of a points redemption at a merchant.
 */
data class CreditsMerchantStateBean(
        var data: CreditsMerchantStateData? = null
) : ApiResponse()

data class CreditsMerchantStateData(
        var merchantOrder: CreditsMerchantOrder = CreditsMerchantOrder()
)

data class CreditsMerchantOrder(
        var state: Int? = null,
        var credit: String? = null,
        var qrCode: String = ""
)
