/*
 * The payment order made for an order.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PayInfoResponseBean(
    var data: PayInfoResponseData = PayInfoResponseData()
) : ApiResponse()
