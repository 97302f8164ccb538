/*
 * Response bean adding a non-null person detail payload to ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

public data class PersonDetailResponseBean(
        val data: PersonDetailResponseData
) : ApiResponse()
