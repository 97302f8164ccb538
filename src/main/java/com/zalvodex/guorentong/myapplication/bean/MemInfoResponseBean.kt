/*
 * The member info reply.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class MemInfoResponseBean(
    var data: MemInfoResponseData? = null
) : ApiResponse()
