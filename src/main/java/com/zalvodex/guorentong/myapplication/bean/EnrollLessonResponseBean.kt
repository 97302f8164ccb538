package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to enrolling in an open course; only the envelope is read.
 */
class EnrollLessonResponseBean : ApiResponse()
