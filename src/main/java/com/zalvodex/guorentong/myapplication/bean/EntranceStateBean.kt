package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether a course may be entered; only the envelope is read.
 */
class EntranceStateBean : ApiResponse()
