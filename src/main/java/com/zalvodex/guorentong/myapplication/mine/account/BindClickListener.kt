package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/** "Bind an existing account" for a new WeChat user: the organisation log-in, which binds the WeChat union id once the account is in. */
class BindClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: WechatBindAccountActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            OrganizationalLoginActivity.start(activity, true, false, activity.thirdParty, activity.unionId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
