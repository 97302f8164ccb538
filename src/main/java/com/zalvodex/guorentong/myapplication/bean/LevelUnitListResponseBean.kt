package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the tree of units by level.
 */
data class LevelUnitListResponseBean(
        var data: List<LevelUnitListResponseData>? = null
) : ApiResponse()
