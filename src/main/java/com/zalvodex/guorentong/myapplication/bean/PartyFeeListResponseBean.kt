/*
 * The party fees of a year.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PartyFeeListResponseBean(
    var data: List<PartyFeeListResponseData>? = null
) : ApiResponse()
