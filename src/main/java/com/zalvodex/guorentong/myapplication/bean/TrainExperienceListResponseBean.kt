/*
 * One page of the user's training records.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class TrainExperienceListResponseBean(
    var page: PageInfo? = null,
    var data: MutableList<TrainExperienceListResponseData>? = null
) : ApiResponse()
