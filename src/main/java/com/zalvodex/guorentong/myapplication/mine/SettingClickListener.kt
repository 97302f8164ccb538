/*
 * Opens the settings screen for clicks that pass the per-view time throttle.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class SettingClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // The gap since the last accepted click must exceed interval ms, unless targetView is
        // Checkable.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The activity goes in unchecked and may be null; the second argument is fixed to
            // false.
            SettingActivity.start(fragment.activity, false)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
