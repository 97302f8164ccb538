/*
 * Handles a pick from the degree picker. It shows the chosen entry's name, records its id under
 * "degree" in the activity's fieldValueMap, and then refreshes the confirm button.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 学位选择事件处理
 */
class DegreeSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvDegreeValue)
        tv.text = activity.degreeOptions!![options1].name
        activity.fieldValueMap.put("degree", activity.degreeOptions!![options1].id)
        // Re-evaluating after every pick keeps the button in step with the map that was just
        // updated.
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }
}
