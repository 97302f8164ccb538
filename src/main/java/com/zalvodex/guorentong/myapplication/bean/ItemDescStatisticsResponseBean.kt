package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an assessment item's study records.
 */
class ItemDescStatisticsResponseBean(
    var data: List<ItemDescListData>? = null
) : ApiResponse()
