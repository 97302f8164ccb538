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
 * Loads political status options from politicalStatus.json on each accepted click and shows them
 * in a picker. PoliticalStatusSelectListener receives the choice.
 */
class PoliticalStatusPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // Stored before getPoliticalStatusOptions is read, so the picker shows the list just
            // loaded.
            activity.politicalOptions = AssetJsonUtils.readDicList(activity, "politicalStatus.json")
            val politicalStatusPicker = OptionsPickerBuilder(
                activity,
                PoliticalStatusSelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            politicalStatusPicker.setPicker(activity.politicalOptions.orEmpty())
            politicalStatusPicker.show()
        }
    }

}
