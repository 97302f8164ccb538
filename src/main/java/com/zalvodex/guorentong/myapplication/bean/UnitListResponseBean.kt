/*
 * One page of units to choose from.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class UnitListResponseBean(
    var page: PageInfo? = null,
    var data: List<UnitListData>? = null
) : ApiResponse()
