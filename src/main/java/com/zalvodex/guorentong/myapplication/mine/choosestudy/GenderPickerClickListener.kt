/*
 * Opens a single-column gender picker built from the male and female string resources. Its
 * selection is handed to GenderSelectListener along with the same option list.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class GenderPickerClickListener constructor(
    private val target: View,
    private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeStamp = System.currentTimeMillis()
        // Debounce: a click counts only if more than interval ms have passed since the previous
        // accepted click, or if target is Checkable.
        if (currentTimeStamp - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentTimeStamp
            var male = activity.getString(R.string.male)
            var female = activity.getString(R.string.female)
            // The order fixes the indexes: 0 is male and 1 is female. GenderSelectListener reads
            // this very list by index, so both must stay in step.
            val options = arrayListOf<String>()
            options.add(male)
            options.add(female)
            CommonUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
            // Built as a String picker because the options are plain strings. It does not call
            // setEllipsizeFlag as the dictionary pickers do.
            val genderPicker = OptionsPickerBuilder(
                activity,
                GenderSelectListener(activity, options)
            )
                .build<String>()
            genderPicker.setPicker(options)
            genderPicker.show()
        }
    }

}
