package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/** The chooser's one-key log-in, once the agreement is checked; the auth page falls back to the chooser where the carrier check is unavailable. */
class OneKeyLoginClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LoginSelectActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            if (!checkProtocolAccepted(activity, activity.secretTipsChecked)) {
                openOneKeyLogin(activity, 2)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
