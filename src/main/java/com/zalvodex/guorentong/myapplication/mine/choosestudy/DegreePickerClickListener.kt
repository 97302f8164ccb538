package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import config.AssetJsonUtils
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * Loads degree options from degree.json on each accepted click and shows them in a picker.
 * DegreeSelectListener receives the choice.
 */
class DegreePickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Checkable targets skip the interval check, so every click on them is accepted.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // Stored before getDegreeOptions is read, so the picker gets the freshly loaded list.
            activity.degreeOptions = AssetJsonUtils.readDicList(activity, "degree.json")
            val politicalStatusPicker = OptionsPickerBuilder(
                activity,
                DegreeSelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            politicalStatusPicker.setPicker(activity.degreeOptions.orEmpty())
            politicalStatusPicker.show()
        }
    }

}
