package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply telling whether an open course may be enrolled in again; only the envelope is read.
 */
class JudgeOpenCourseReenrollResponseBean : ApiResponse()
