/*
 * Whether a party fee may go into the cart (data); dataId is the fee the app asked about.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PartyFeeCheckResponseBean(
    var data: Boolean? = null,
    var dataId: String? = null
) : ApiResponse()
