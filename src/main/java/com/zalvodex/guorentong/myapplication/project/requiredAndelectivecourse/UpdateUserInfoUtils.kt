/*
 * Registers a tracker for the learn page with the current user's identity.
 * uploadUserInfoForProject is the entry point and acts only when projectMark equals
 * DEFAULT_PROJECT_MARK and an activity is given. uploadUserInfo creates and initializes a fresh
 * Tracker on each call, picks a display name and registers an UploadUserInfoCallback under
 * LEARN_PAGE_SOURCE.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.app.Activity
import com.zalvodex.guorentong.myapplication.bean.User
import options.TrackerOptions
import tracker.Tracker

//直接调用uploadUserInfoForProject（）即可

class UpdateUserInfoUtils {
    companion object {
        private const val TAG = "UpdateUserInfoUtils"

        @Volatile
        private var instance: UpdateUserInfoUtils? = null

        @JvmStatic
        fun getInstance(): UpdateUserInfoUtils {
            // Double-checked locking on a @Volatile field ensures that concurrent first calls
            // create only one instance.
            return instance ?: synchronized(this) {
                instance ?: UpdateUserInfoUtils().also { instance = it }
            }
        }
        private const val LEARN_PAGE_SOURCE = "learn_page"
        private const val DEFAULT_PROJECT_MARK = ""
    }


    fun uploadUserInfo(activity: Activity, projectId: String, courseName: String) {
        val tracker = Tracker()
        tracker.initialize(activity, TrackerOptions("", false))

        val deviceId = User.getInstance().getAccount(activity)
        var deviceName = User.getInstance().getNickName(activity)
        val realName = User.getInstance().getRealName(activity)
        // The display name falls back from nickname to real name to account. If both nickname and
        // real name are blank, the account is used.
        if (deviceName.isNullOrBlank()) {
            deviceName = if (realName.isNullOrBlank()) {
                deviceId
            } else {
                realName
            }
        }
        val userInfo = UploadUserInfoCallback(deviceId, deviceName, activity, courseName, projectId)
        tracker.register(this, LEARN_PAGE_SOURCE, userInfo)
    }

    fun uploadUserInfoForProject(
        activity: Activity? = null,
        projectMark: String,
        projectId: String = "",
        courseName: String = ""
    ) {
        // Any other mark or a null activity does nothing.
        if (projectMark == DEFAULT_PROJECT_MARK && activity != null) {
            uploadUserInfo(activity, projectId, courseName)
        }
    }

}
