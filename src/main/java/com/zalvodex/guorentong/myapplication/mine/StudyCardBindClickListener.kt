/*
 * Opens the study-card binding screen from the fragment's activity for each click that passes the
 * per-view throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.bindcard.BindStudyCardActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class StudyCardBindClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Accepted when more than interval ms passed, e.g. interval 300 and last 2000 accept a
        // click at 2301; Checkable views always pass.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // Skipped while the fragment has no activity, with the time already stamped.
            fragment.activity?.let {
                BindStudyCardActivity.start(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
