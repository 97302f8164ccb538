/*
 * Copies the chosen diploma's name to its label and its id into formValues. It relies on
 * diplomaList being the list the picker showed, which DiplomaClickListener sets just before.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DiplomaPickerListener(
    private val activity: BaseInfoActivity
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDiplomaValue).text = activity.diplomaList!![options1].name
        activity.formValues["diploma"] = activity.diplomaList!![options1].id
    }
}
