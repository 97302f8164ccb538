/*
 * Sends a like request for the open course when the user is signed in. Otherwise it reports the
 * open class id and opens login. The URL comes from UrlConfig, and the request is made by the
 * activity's lesson like model.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.CommonUtils
import app.util.UrlConfig

/**
 * 点赞的布局的点击监听器
 *
 */
class LikeCourseClickListener(
   private val targetView: View,
   private val throttleInterval: Long,
   private val activity: OpenCourseDescActivity
) : View.OnClickListener {
   override fun onClick(view: View) {
      val currentTime = System.currentTimeMillis()
      if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
         targetView.lastClickTime = currentTime
         //判断是否登录
         if (!CommonUtils.isLoggedIn(activity)) {
            val openClassId = activity.getOpenClassId()
            openClassId?.let { activity.reportResource(it) }
            CommonUtils.getLoginHelper().goToLogin(activity)
         } else {
            val openLessonLikeURL = UrlConfig.getInstance()
               .getOpenLessonLikeUrl(activity, activity.getOpenClassId())
            // No response is handled here; what the like request returns is left to the model.
            val model = activity.getLessonLikeModel()
            model.requestOpenLessonLike(openLessonLikeURL)
         }
      }

   }
}
