/*
 * Handles a pick from the ethnicity picker. It shows the chosen entry's name, stores a value under
 * "nation" in the activity's fieldValueMap, and then refreshes the confirm button's enabled state.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 民族选择事件处理
 */
class EthnicitySelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvEthnicitiesValue)
        tv.text = activity.ethnicOptions!![options1].name
        // The stored "nation" value is the entry's name rather than its id, so the map holds the
        // same text the view shows.
        activity.fieldValueMap.put("nation", activity.ethnicOptions!![options1].name ?: "")
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }
}
