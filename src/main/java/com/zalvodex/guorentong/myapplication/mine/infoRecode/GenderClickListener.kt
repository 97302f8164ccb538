/*
 * Opens a two-item gender picker when the gender row is tapped, ignoring repeat taps that land
 * within debounceMs of the last handled tap on the same view. GenderPickerListener handles the
 * chosen item and writes the label and code back into the activity.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.CommonUtils

class GenderClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            clickTarget.lastClickTime = now
            val options = mutableListOf<String>()
            // GenderPickerListener stores "1" only for the text "男", so these labels decide the
            // stored code.
            options.add(activity.getString(R.string.male))
            options.add(activity.getString(R.string.female))

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pvOptions = OptionsPickerBuilder(
                activity,
                GenderPickerListener(activity, options)
            ).build<String>()
            pvOptions.setPicker(options)
            pvOptions.show()
        }
        // Tracking runs for every tap, including dropped ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
