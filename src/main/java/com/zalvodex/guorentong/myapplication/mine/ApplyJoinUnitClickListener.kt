/*
 * Opens the unit-application list screen from the person-center fragment, but only for clicks that
 * pass a per-view time throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class ApplyJoinUnitClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // A click counts only if more than interval ms passed since the last accepted one, e.g.
        // interval 500 and last 1000 reject a click at 1400 and accept one at 1600; Checkable
        // views always pass.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            fragment.activity?.let {
                ApplyJoinUnitListActivity.start(it)
            }
        }
        // Reached on every click, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
