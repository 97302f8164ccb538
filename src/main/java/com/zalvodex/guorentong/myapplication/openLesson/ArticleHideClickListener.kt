/*
 * Dismisses the lesson article panel. A tap that passes the throttle sets the ll_lesson_article
 * layout to GONE, and every tap is still reported to the auto-track helper.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

internal class ArticleHideClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: OpenCourseStudyActivity,
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.lastClickTime = currentTimeMillis
            // GONE removes the panel from layout so the views after it close the gap. Nothing in
            // this listener shows it again.
            activity.findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.GONE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
