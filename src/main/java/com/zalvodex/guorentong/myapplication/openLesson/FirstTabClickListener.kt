/*
 * Switches the course screen to its first tab. After the throttle check, it asks the activity to
 * select tab 0 and moves the vp_course_ai_open pager to page 0. The auto-track helper sees every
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

internal class FirstTabClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            // The tab index here must match the page index passed to setCurrentItem below, or the
            // highlighted tab and the shown page disagree.
            OpenCourseStudyActivity.selectTab(activity, 0)
            activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai_open)
                .setCurrentItem(0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
