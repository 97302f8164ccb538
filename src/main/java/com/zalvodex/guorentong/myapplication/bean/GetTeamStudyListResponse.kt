package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply with a team's study list; only the envelope is read.
 */
class GetTeamStudyListResponse : ApiResponse()
