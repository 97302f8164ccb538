/*
 * Handles taps on the position row. With a cached non-empty list it opens the picker straight
 * away; otherwise it requests the list again. onEngNameResponse then stores the list and opens the
 * picker when the response's clickFlag is true.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.UrlConfig

class PositionClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            clickTarget.lastClickTime = now
            if (activity.positionList != null && activity.positionList!!.isNotEmpty()) {
                activity.showPositionPicker()
            } else {
                // Passes true, whereas the startup request in initData passes false.
                activity.engNameViewModel.requestEngName(
                    UrlConfig.getInstance().getEngNameUrl(activity),
                    activity.dutiesKey,
                    User.getInstance().getRootSelId(activity),
                    true
                )
            }
        }
        // Tracking runs for every tap, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
