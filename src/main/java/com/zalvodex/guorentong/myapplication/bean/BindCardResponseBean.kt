package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to binding a study card; only the envelope is read.
 */
class BindCardResponseBean : ApiResponse()
