/*
 * Closes the course description screen through the activity's back handling, using the same
 * throttle on the target view as the other listeners of this screen.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * 返回图标的点击监听器
 *
 */
class BackClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: OpenCourseDescActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            // Calling onBackPressed rather than finish lets the activity's own back handling run.
            activity.onBackPressed()
        }
    }
}
