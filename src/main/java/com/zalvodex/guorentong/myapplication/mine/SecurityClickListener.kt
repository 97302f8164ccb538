/*
 * Opens the security screen and passes it the fragment's mobileState. This is the same value
 * MobileBindClickListener branches on.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.login.SecurityActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class SecurityClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views always pass; others need a gap of more than interval ms since the last
        // accepted click.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            fragment.activity?.let {
                // mobileState is read when the click happens, so the screen gets its current
                // value; nothing opens without an activity.
                SecurityActivity.start(it, fragment.mobileState)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
