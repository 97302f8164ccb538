/*
 * Handles taps on a time row, applying the debounce to target before calling onValueChanged with
 * the cetTimeSelect view and a null value. It forwards data's own dictType, since this row serves
 * both DICT_TIME and DICT_CASCADE_TIME and the host needs to know which one it is.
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

class TimeSelectClickListener(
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
            // With data present the dictType is 2 or 6; with null data it is 0.
            adapter.onItemFixListener.onValueChanged(itemView.findViewById<ClearEditText>(R.id.cetTimeSelect), null, data, position, data?.dictType?:0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
