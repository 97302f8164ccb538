package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether the user has joined; only the envelope is read.
 */
class CheckWhetherJoinBean : ApiResponse()
