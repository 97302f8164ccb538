/*
 * Handles the open-course button. When the login view state is 1 and the member state is anything
 * but 1, it opens the study screen for the course bean's id. Otherwise it takes the same
 * login-or-refresh path as the enter-course listener, but sets the continue-order flag.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils

/**
 * 开通课程的点击监听器
 *
 */
class OpenCourseStudyClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            if (activity.getLoginViewState() == 1 && activity.getCourseMemberState() != 1) {
                // If the course bean or its id is null, a click on this branch does nothing beyond
                // updating the throttle time.
                activity.getCourseBean()?.id?.let {
                    OpenCourseStudyActivity.start(activity, it)
                }
            } else {
                if (!CommonUtils.isLoggedIn(activity)) {
                    val openClassId = activity.getOpenClassId()
                    openClassId?.let { activity.reportResource(it) }
                    CommonUtils.getLoginHelper().goToLogin(activity)
                } else {
                    activity.setContinueOrder(true)
                    activity.refreshCourseState()
                }
            }

        }
    }
}
