/*
 * The payment ways configured for a tenant.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PaymentConfigResponseBean(
    var data: PaymentConfigResponseData? = null
) : ApiResponse()
