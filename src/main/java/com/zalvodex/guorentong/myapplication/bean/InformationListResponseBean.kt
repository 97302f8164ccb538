package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a list of information articles.
 */
data class InformationListResponseBean(
        var data: InformationListResponseData? = null
) : ApiResponse()

data class InformationListResponseData(
        var list: List<InformationListResponseItem> = emptyList()
)

/**
 * One information article; titleurl is its address.
 */
data class InformationListResponseItem(
        var titleurl: String? = null
)
