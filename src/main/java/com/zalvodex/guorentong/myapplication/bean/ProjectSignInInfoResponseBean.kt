/*
 * A server reply of which callers read only the envelope (success, resultCode, message).
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

class ProjectSignInInfoResponseBean : ApiResponse()
