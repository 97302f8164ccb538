/*
 * Whether teaching activities are enabled (1) for the user's unit.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TeachingActivitiesResponseData(
    var teachingActivitiesEnableState: Int? = null
)
