/*
 * Throttles taps on the back control and calls the activity's onBackPressed for each tap that
 * passes. The auto-track helper records every tap, including dropped ones.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

internal class BackClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict, so a tap exactly throttleMillis after the previous one is
        // still ignored. Checkable views skip the check.
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            activity.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
