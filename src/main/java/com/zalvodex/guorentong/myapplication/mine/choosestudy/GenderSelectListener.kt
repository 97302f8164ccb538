/*
 * Receives the gender picked from the picker, shows it in the gender row, records it on the
 * activity and refreshes whether the confirm button is enabled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * The list must be the one given to the picker, in the same order, or options1 selects the wrong
 * entry.
 */
class GenderSelectListener constructor(
    private val activity: ChooseStudyEnrollInfoActivity,
    private val options: MutableList<String>
) : OnOptionsSelectListener {


    /**
     * Only options1 is read, since the gender picker has a single column; options2, options3 and v
     * are ignored.
     */
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvGenderValue).text =
            options[options1]

        activity.putGender(options[options1])

        // Runs after putGender, so isSubmittable sees the new gender.
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.isSubmittable())

    }

}
