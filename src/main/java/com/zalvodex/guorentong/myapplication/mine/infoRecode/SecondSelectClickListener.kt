/*
 * Handles taps on the optional second field of a select row, using the same debounce rule as the
 * other selectors. It forwards the cetSecondSelect view with a null value and data's dictType, so
 * the host receives the same dictType as for the main field and tells the two apart by the view.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class SecondSelectClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val adapter: BusinessInfoAdapter,
    private val itemView: View,
    private val data: BusinessInfoResponseData?,
    private val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // 间隔内的重复点击忽略
        if (currentTime - target.lastClickTime > debounceMillis || target is Checkable) {
            target.lastClickTime = currentTime
            // A null data gives dictType 0, and the listener receives the null data as is.
            adapter.onItemFixListener.onValueChanged(itemView.findViewById<ClearEditText>(R.id.cetSecondSelect), null, data, position, data?.dictType?:0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
