/*
 * Lets the user pick an ethnicity for the enrollment form. Each accepted click hides the keyboard,
 * loads the list from the bundled ethnicities.json asset into the activity's ethnicOptions, and
 * then shows a picker whose choice is handled by EthnicitySelectListener.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import config.AssetJsonUtils
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class EthnicityPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // The click is accepted only if more than interval ms have passed since the last one on
        // target, or if target is Checkable.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // Reloaded on every click and stored on the activity before the picker is built, so
            // the picker below reads the list just loaded.
            activity.ethnicOptions = AssetJsonUtils.readDicList(activity, "ethnicities.json")
            val ethnicityPicker = OptionsPickerBuilder(
                activity,
                EthnicitySelectListener(activity)
            )
                .setEllipsizeFlag(false)
                .build<Any>()
            // A null list is shown as an empty picker rather than skipped.
            ethnicityPicker.setPicker(activity.ethnicOptions.orEmpty())
            ethnicityPicker.show()
        }
    }

}
