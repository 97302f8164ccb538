/*
 * Opens the unit-selection screen for the activity's current projectId when the target view is
 * clicked. Repeat clicks that arrive within interval milliseconds of the last accepted click are
 * ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class ProjectSelectClickListener(
    private val targetView: View, private val interval: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views skip the interval check. For example, with interval 500, a second click
        // 300 ms later on a plain view is dropped.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            // The timestamp is kept on the view itself, so the interval is measured from the last
            // accepted click.
            targetView.lastClickTime = currentClickTime
            (targetView as TextView).let { tv ->
                SelectUnitActivity.launch(activity, activity.projectId)
            }
        }
    }

}
