/*
 * Pairs a list of second-level replies with its page block on top of the ApiResponse envelope.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * One page of second-level replies.
 */
data class CommunicationReplyTwoListBean(
        var data: List<CommunicationReplyTwoListData>? = null,
        var page: CommunicationReplyTwoListPage? = null
) : ApiResponse()

/**
 * totalCount arrives as text, pageSize as a number.
 */
data class CommunicationReplyTwoListPage(
        var pageSize: Int? = null,
        var totalCount: String? = null
)
