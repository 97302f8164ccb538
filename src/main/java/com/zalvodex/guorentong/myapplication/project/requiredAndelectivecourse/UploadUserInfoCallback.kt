package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.app.Activity
import tracker.Tracker

/**
 * The learner and course that a study page reports to the learning tracker
 * (UpdateUserInfoUtils.uploadUserInfo registers it).
 */
class UploadUserInfoCallback(
    val deviceId: String?,
    val deviceName: String?,
    val activity: Activity,
    val courseName: String,
    val projectId: String
) : Tracker.UserInfoCallback {
    override fun userInfo(): Map<String, String> = mapOf(
        "deviceId" to (deviceId ?: ""),
        "deviceName" to (deviceName ?: ""),
        "courseName" to courseName,
        "projectId" to projectId
    )
}
