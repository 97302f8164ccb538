/*
 * Handles the go-to-study button. A signed-out user has the open class id reported and is sent to
 * login. A signed-in user clears the continue-order flag and triggers a course state refresh.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils

/**
 * 去学习的点击监听器
 *
 */
class EnterCourseClickListener(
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
            // The flag is cleared before refreshCourseState is called.
            // OpenCourseStudyClickListener takes the same path with the flag set to true.
            activity.setContinueOrder(false)
            activity.refreshCourseState()
         }
      }
   }
}
