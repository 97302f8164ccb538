/*
 * Shows the AI chat panel on click by posting event 56 and then making the panel layout visible.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import app.util.EventBusUtils

/**
 * 显示聊天框的视图的点击监听器
 *
 */
class ShowAiPanelClickListener(
   private val targetView: View,
   private val throttleInterval: Long,
   private val activity: OpenCourseDescActivity
) : View.OnClickListener {
   override fun onClick(view: View) {
      val currentTime = System.currentTimeMillis()
      if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
         targetView.lastClickTime = currentTime
         // The event goes out before the panel is shown. For Checkable targets both steps run on
         // every click, and for other targets at most once per throttle interval.
         EventBusUtils.postEvent(EventMessage<Any>(56))
         activity.findViewById<LinearLayout>(R.id.ll_ai_open_desc).visibility = View.VISIBLE
      }
   }
}
