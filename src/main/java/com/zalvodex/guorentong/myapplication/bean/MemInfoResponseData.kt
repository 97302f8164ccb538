/*
 * Payload of the member info reply.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MemInfoResponseData(
    var memInfoVo: MemInfoVo? = null
)
