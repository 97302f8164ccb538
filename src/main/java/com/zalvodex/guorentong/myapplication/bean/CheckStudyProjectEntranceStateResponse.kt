package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with the entrance state of a study project; only the envelope is read.
 */
class CheckStudyProjectEntranceStateResponse : ApiResponse()
