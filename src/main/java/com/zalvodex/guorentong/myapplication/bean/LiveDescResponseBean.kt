package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a live course's description; only the envelope is read.
 */
class LiveDescResponseBean : ApiResponse()
