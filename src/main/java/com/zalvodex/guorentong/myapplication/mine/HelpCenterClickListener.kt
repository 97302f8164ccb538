/*
 * Opens the help center screen and passes it the names of the units the user has joined. The names
 * come from the fragment's cached list and are joined into one comma-separated string.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class HelpCenterClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Throttled like its siblings: more than interval ms since the last accepted click, or a
        // Checkable view.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // Stays empty when the list is null or empty, so the help center then receives an
            // empty string.
            var unitNames = ""
            val joinedUnits = fragment.joinedUnitsResponseDataList
            if (!joinedUnits.isNullOrEmpty()) {
                // The first name goes in without a separator and each later name follows a comma,
                // e.g. units A, B, C give "A,B,C".
                for ((index, joinedUnit) in joinedUnits.withIndex()) {
                    if (index == 0) {
                        unitNames += joinedUnit.unitName
                    } else {
                        unitNames = "$unitNames,${joinedUnit.unitName}"
                    }
                }
            }
            // Navigation is skipped while the fragment has no activity.
            fragment.activity?.let {
                HelpCenterActivity.start(it, unitNames)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
