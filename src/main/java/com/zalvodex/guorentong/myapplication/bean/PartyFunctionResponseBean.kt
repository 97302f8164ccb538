/*
 * Which party functions the user's unit enables.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PartyFunctionResponseBean(
    var data: PartyFunctionResponseData? = null
) : ApiResponse()
