package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to an account activation; only the envelope is read.
 */
class ActiveAccountResponseBean : ApiResponse()
