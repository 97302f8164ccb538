/*
 * Opens the diploma picker when its row is tapped, at most once per debounceMs.
 * DiplomaPickerListener writes the chosen name and id into the activity's label and formValues.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import config.AssetJsonUtils
import app.util.CommonUtils

class DiplomaClickListener(
    private val clickTarget: View,
    private val debounceMs: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击不处理
        if (now - clickTarget.lastClickTime > debounceMs || clickTarget is Checkable) {
            // Only handled taps record their time, and Checkable views bypass the interval
            // entirely.
            clickTarget.lastClickTime = now
            // Reloads the list on each tap and stores it on the activity, so the picker and
            // DiplomaPickerListener index the very same list.
            activity.diplomaList = AssetJsonUtils.readDicList(activity, "diploma.json")

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pvOptions = OptionsPickerBuilder(
                activity,
                DiplomaPickerListener(activity)
            ).setEllipsizeFlag(false).build<DicBean.DataBean>()
            pvOptions.setPicker(activity.diplomaList)
            pvOptions.show()
        }
        // Tracking runs for every tap, whether or not the picker opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
