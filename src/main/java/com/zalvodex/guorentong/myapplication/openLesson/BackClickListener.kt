/*
 * Closes the open-lesson screen it is set on (the description or the study screen) through the
 * activity's back handling, using the same throttle on the target view as the other listeners of
 * these screens. The auto-track helper records every tap, including dropped ones.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.app.Activity
import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * 返回图标的点击监听器
 *
 */
class BackClickListener(
    private val targetView: View,
    private val throttleInterval: Long,
    private val activity: Activity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so a tap exactly throttleInterval after the previous one is
        // still ignored. Checkable views skip the check.
        if (currentTime - targetView.lastClickTime > throttleInterval || targetView is Checkable) {
            targetView.lastClickTime = currentTime
            // Calling onBackPressed rather than finish lets the activity's own back handling run.
            activity.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
