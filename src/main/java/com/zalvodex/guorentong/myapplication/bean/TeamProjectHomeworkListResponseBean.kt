/*
 * One page of the homework of a face-to-face class.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class TeamProjectHomeworkListResponseBean(
    var page: PageInfo? = null,
    var data: List<TeamProjectHomeworkListResponseData>? = null
) : ApiResponse()
