/*
 * Wraps the complete-info post reply, adding a data payload to ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class PostCompleteInfoResponseBean(
    val data: PostCompleteInfoResponseData
) : ApiResponse()
