/*
 * Switches the course description screen to page 1 on click, using the same throttle as the
 * first-tab listener.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

/**
 * 切换到第二个Tab的点击监听器
 */
class SwitchToSecondTabClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // The click time is stored on targetView, not on the clicked view, so every listener given
        // that view shares one throttle. Checkable targets bypass it.
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            activity.onTabSelected(1)
            activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai_open_desc).currentItem = 1
        }
    }
}
