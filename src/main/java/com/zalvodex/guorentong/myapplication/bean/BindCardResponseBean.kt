package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to binding a study card: the project the card opens.
 */
data class BindCardResponseBean(
    var data: BindCardData? = null
) : ApiResponse()

data class BindCardData(
    var projectId: String? = null
)
