package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to a check of an SMS code; only the envelope is read.
 */
class CheckAuthCodeResponseBean : ApiResponse()
