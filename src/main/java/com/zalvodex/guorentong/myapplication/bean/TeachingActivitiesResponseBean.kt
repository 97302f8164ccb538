/*
 * Whether teaching activities are enabled for the user's unit.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse

data class TeachingActivitiesResponseBean(
    var data: TeachingActivitiesResponseData? = null
) : ApiResponse()
