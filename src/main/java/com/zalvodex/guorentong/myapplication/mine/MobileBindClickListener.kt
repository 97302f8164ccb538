/*
 * Sends an accepted click to one of two mobile-number screens, chosen by the fragment's
 * mobileState string.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class MobileBindClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // A click is accepted after more than interval ms, e.g. interval 1000 and last 5000 accept
        // a click at 6001 but not one at 6000; Checkable views always pass.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // Only the exact string "1" opens BindMobileActivity; any other value, including null,
            // opens MobileBindInfoActivity.
            if (fragment.mobileState == "1") {
                fragment.activity?.let {
                    BindMobileActivity.start(it)
                }
            } else {
                // In either branch, nothing opens while the fragment has no activity.
                fragment.activity?.let {
                    MobileBindInfoActivity.start(it)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
