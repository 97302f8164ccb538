/*
 * Opens the personal-info screen from the fragment's activity for each click that passes the
 * per-view throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class PersonInfoClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Accepts Checkable views at once; other views need more than interval ms since the stamp
        // on targetView.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // Skipped silently when the fragment has no activity.
            fragment.activity?.let {
                PersonInfoActivity.start(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
