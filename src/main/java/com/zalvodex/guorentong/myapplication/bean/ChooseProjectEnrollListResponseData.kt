package com.zalvodex.guorentong.myapplication.bean

/**
 * One enrolment of an elective project; meProjectState is worked out on the client.
 */
data class ChooseProjectEnrollListResponseData(
        var projectId: String? = null,
        var subid: String? = null,
        var maxCount: Int? = null,
        var realUserCount: Int? = null,
        var signState: Int? = null,
        var failType: Int? = null,
        var checkState: Int? = null,
        var haveSignup: Int? = null,
        var failTypeProject: Int? = null,
        var inBlacklist: Boolean? = null,
        var signupedOnce: Boolean? = null,
        var signupStartTime: Long? = null,
        var signupEndTime: Long? = null,
        var failReason: String? = null,
        var meProjectState: Int = 0
)
