package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to joining a class; only the envelope is read.
 */
class JoinClassResultBean : ApiResponse()
