package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/** Sign-up (from the chooser and the WeChat binding screen): opens ActiveUserAccountActivity in its sign-up form (type 0). */
class SignInClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: android.app.Activity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            ActiveUserAccountActivity.start(activity, false, 0, null, 1, null, null, 1, "")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
