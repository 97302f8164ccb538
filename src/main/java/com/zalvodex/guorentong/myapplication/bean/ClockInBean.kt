package com.zalvodex.guorentong.myapplication.bean

/**
 * The clock-in settings of a course as the clock-in plug-in hands them to a player: whether
 * clock-in is on (mClockIn 0), how (type, rule, timing, count-down, number of clock-ins, forced)
 * and at which points (mICourseClockInList, videosClockMap by video id).
 */
data class ClockInBean(
        @get:JvmName("getmClockIn") @set:JvmName("setmClockIn")
        var mClockIn: Int = 0,
        @get:JvmName("getmClockInType") @set:JvmName("setmClockInType")
        var mClockInType: Int = 0,
        @get:JvmName("getmClockInRule") @set:JvmName("setmClockInRule")
        var mClockInRule: Int = 0,
        @get:JvmName("getmClockInNum") @set:JvmName("setmClockInNum")
        var mClockInNum: Int = 0,
        @get:JvmName("getmClockInTiming") @set:JvmName("setmClockInTiming")
        var mClockInTiming: Int = 0,
        @get:JvmName("getmClockInCountDown") @set:JvmName("setmClockInCountDown")
        var mClockInCountDown: Int = 0,
        @get:JvmName("getmForceClock") @set:JvmName("setmForceClock")
        var mForceClock: Int = 0,
        @get:JvmName("getmICourseClockInList") @set:JvmName("setmICourseClockInList")
        var mICourseClockInList: List<Int>? = null,
        var videosClockMap: HashMap<String, List<Int>>? = null
)
