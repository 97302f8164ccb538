/*
 * One page of units to choose from; callers name it with a type argument that no part uses.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import api.PageInfo

data class UnitListResponseBean<T>(
    var page: PageInfo? = null,
    var data: List<UnitListData>? = null
) : ApiResponse()
