/*
 * Sends a signed-in user to tab 1 of the main screen, after posting a sticky event and setting the
 * study page's jump type. A signed-out user has the open class id reported and is sent to login
 * instead.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.study.StudyFragment
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils
import app.util.EventBusUtils

/**
 * 跳转到主页面的点击监听器
 *
 */
class GoToMainTabClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            if (!CommonUtils.isLoggedIn(activity)) {
                val openClassId = activity.getOpenClassId()
                openClassId?.let { activity.reportResource(it) }
                CommonUtils.getLoginHelper().goToLogin(activity)
            } else {
                // The event is sticky, so a subscriber that registers after the tab switch still
                // gets code 19 with value 4.
                EventBusUtils.postStickyEvent(EventMessage(19, 4))
                // 设置学习页面的某个状态
                StudyFragment.currentPageCode = 59
                MainActivity.start(activity, 1)
            }
        }
    }
}
