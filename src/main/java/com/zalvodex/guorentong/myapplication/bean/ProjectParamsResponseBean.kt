/*
 * A project's study settings: time limit, fast-forward and play speeds, the course points where
 * the user must clock in (iCourse; video, keyed by video) and the clock-in rules.
 */
package com.zalvodex.guorentong.myapplication.bean

import api.ApiResponse
import com.google.gson.JsonObject

data class ProjectParamsResponseBean(
    var data: DataBean = DataBean()
) : ApiResponse() {
    data class DataBean(
        var timeLimitType: Int = 0,
        var timeLimit: Int = 0,
        var isFastForward: Int = 0,
        var videoSpeedPlay: Int = 0,
        var videoSpeedItems: String? = null,
        var characteristic: String? = null,
        var iCourse: List<Int>? = null,
        var video: JsonObject? = null,
        var clockInConfig: ClockInConfigBean? = null
    ) {
        data class ClockInConfigBean(
            var clockIn: Int = 0,
            var clockInNum: Int = 0,
            var clockInType: Int = 0,
            var clockInRule: Int = 0,
            var countDown: Int = 0,
            var timing: Int = 0,
            var forceClock: Int = 0
        )
    }
}
