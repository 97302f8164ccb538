package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to an application to join a unit; only the envelope is read.
 */
class ApplyJoinUnitResponseBean : ApiResponse()
