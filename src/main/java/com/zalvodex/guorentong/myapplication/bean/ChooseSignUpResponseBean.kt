package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * Reply to an elective sign-up; only the envelope is read.
 */
class ChooseSignUpResponseBean : ApiResponse()
