/*
 * Switches the course description screen to page 0 on click, and skips repeat clicks that arrive
 * within the throttle interval.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

/**
 * 切换到第一个Tab的点击监听器
 */
class SwitchToFirstTabClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Elapsed time must be strictly greater than the interval. With 1000 and a last click at
        // 10000, a click at 11000 is dropped and one at 11001 passes. Checkable targets always
        // pass.
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            activity.onTabSelected(0)
            activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai_open_desc).currentItem = 0
        }
    }
}
