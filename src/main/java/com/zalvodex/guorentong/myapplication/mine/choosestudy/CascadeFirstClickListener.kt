/*
 * Handles taps on an enrollment-form row's first cascade field: a tap is accepted once more than
 * debounceMillis have passed since the last accepted one (or at once for a Checkable target), and
 * then reaches the adapter's listener as onValueChanged with that field, no value, the row's data
 * and position, and its dictType.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class CascadeFirstClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val adapter: ClooseStudyEnrollInfoAdapter,
    private val itemView: View,
    private val data: SignupconfigSstudentData?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.lastClickTime > debounceMillis || target is Checkable) {
            target.lastClickTime = currentTime
            adapter.onItemFixListener?.onValueChanged(itemView.findViewById(R.id.cetCascadeFirstSelect), null, data, position, data?.dictType ?: 0)
        }
    }
}
