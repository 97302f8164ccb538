/*
 * One page of the user's meetings.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class MeetingListBean(
    var page: PageInfo? = null,
    var data: List<MeetingListData?>? = null
) : ApiResponse()
