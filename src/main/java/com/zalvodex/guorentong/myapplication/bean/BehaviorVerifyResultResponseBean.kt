package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to a slider captcha check; only the envelope is read.
 */
class BehaviorVerifyResultResponseBean : ApiResponse()
