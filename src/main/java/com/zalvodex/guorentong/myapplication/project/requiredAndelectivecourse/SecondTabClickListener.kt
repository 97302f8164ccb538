/*
 * Debounced click handler that selects tab 1 on ProjectCourseStudyActivity and moves its
 * vp_course_ai pager to page 1. Analytics records the click whether or not it passes.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

class SecondTabClickListener(
    private val clickView: View,
    private val intervalMs: Long,
    private val activity: ProjectCourseStudyActivity
) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable views bypass the interval check. For others, storing the current time here
        // makes any click within the next intervalMs milliseconds get dropped.
        if (currentTimeMillis - (clickView.lastClickTime) > intervalMs || clickView is Checkable) {
            clickView.lastClickTime = currentTimeMillis
            (clickView as TextView).run {
                ProjectCourseStudyActivity.selectTab(activity, 1)
                activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai).setCurrentItem(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
