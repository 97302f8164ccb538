/*
 * Switches the course screen to its second tab. After the throttle check, it asks the activity to
 * select tab 1 and moves the vp_course_ai_open pager to page 1. The auto-track helper sees every
 * tap.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

internal class SecondTabClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            // Index 1 must stay in step with the setCurrentItem argument below. The first-tab
            // listener uses 0 for both, so the two listeners together cover the pager's first two
            // pages.
            OpenCourseStudyActivity.selectTab(activity, 1)
            activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai_open)
                .setCurrentItem(1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
