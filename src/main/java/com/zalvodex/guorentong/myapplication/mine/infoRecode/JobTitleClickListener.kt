/*
 * Handles taps on the job-title row. With a cached non-empty list it opens the picker directly;
 * otherwise it re-requests the list under rankKey. onEngNameResponse opens the picker once a
 * response carrying clickFlag true arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.UrlConfig

class JobTitleClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            clickTarget.lastClickTime = now
            if (activity.jobTitleList != null && activity.jobTitleList!!.isNotEmpty()) {
                activity.showJobTitlePicker()
            } else {
                // Passes true, unlike the startup request in initData, which passes false.
                activity.engNameViewModel.requestEngName(
                    UrlConfig.getInstance().getEngNameUrl(activity),
                    activity.rankKey,
                    User.getInstance().getRootSelId(activity),
                    true
                )
            }
        }
        // Tracking runs for every tap, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
