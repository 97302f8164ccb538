package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

/**
 * A reply of which only the envelope is read.
 */
class BaseBean2 : ApiResponse()
