/*
 * Handles taps on a select row's main field. A tap is accepted once more than debounceMillis have
 * passed since the last accepted tap, or at once for a Checkable target. It then calls
 * onValueChanged with the cetSelect view, a null value, the row's data and position, and data's
 * dictType.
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

class SelectClickListener(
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
            // When data is null, the dictType falls back to 0, which is DICT_SELECT.
            adapter.onItemFixListener.onValueChanged(itemView.findViewById<ClearEditText>(R.id.cetSelect), null, data, position, data?.dictType?:0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
