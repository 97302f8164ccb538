/*
 * Handles a pick from the training-direction picker. It shows the chosen subject's name, stores
 * its id under "subjectId" in the activity's fieldValueMap, and then refreshes the confirm
 * button's enabled state.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 培训方向选择事件处理
 */
class SecondListSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvTrainSubjectValue)
        // options1 indexes trainSubjectList, which must already be loaded before the picker is
        // shown, or the !! throws.
        tv.text = activity.trainSubjectList!![options1].name
        activity.trainSubjectList!![options1].id?.let { activity.fieldValueMap.put("subjectId", it) }
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())
    }
}
