/*
 * Hides the AI chat panel on click by posting event 63 and then making the panel layout invisible,
 * the reverse of the show listener.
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
 * 隐藏聊天框的视图的点击监听器
 *
 */
class HideAiPanelClickListener(
   private val targetView: View,
   private val throttleInterval: Long,
   private val activity: OpenCourseDescActivity
) : View.OnClickListener {
   override fun onClick(view: View) {
      val currentTime = System.currentTimeMillis()
      if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
         targetView.lastClickTime = currentTime
         // Event 63 is posted first. The panel is then set to INVISIBLE rather than GONE, so it
         // keeps its space in the layout and nearby views do not move.
         EventBusUtils.postEvent(EventMessage<Any>(63))
         //隐藏聊天页面
         activity.findViewById<LinearLayout>(R.id.ll_ai_open_desc).visibility =
            View.INVISIBLE
      }
   }
}
