/*
 * Turns the gender wheel's choice into the shown label and a form code: "男" stores "1", and any
 * other option stores "0".
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class GenderPickerListener(
    private val activity: BaseInfoActivity,
    private val options: MutableList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // options1 indexes the same list that GenderClickListener gave the picker.
        activity.findViewById<TextView>(R.id.tvGenderValue).text = options[options1]
        activity.formValues["gender"] = if (options[options1] == "男") "1" else "0"
    }
}
