package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with an assessment item's statistics; only the envelope is read.
 */
class ItemDescStatisticsResponseBean : ApiResponse()
