/*
 * Debounces taps on the sign button, then sends a sign request only when the activity's latest
 * location fix is inside the check-in circle. Otherwise it shows a toast saying the user is
 * outside the sign-in or sign-out range.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.CommonUtils

class SignClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: MyCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = now

            // inRange comes from the most recent fix, at most about one second old while locating
            // runs.
            if (activity.inRange) {
                activity.requestAccountSign()
            } else {
                // This mirrors requestAccountSign's branches; when neither applies, the tap does
                // nothing.
                if (activity.signState == 1) {
                    CommonUtils.showToast(activity, "您不在签到范围")
                } else if (activity.signoutFlag == 1 && activity.signoutState == 1) {
                    CommonUtils.showToast(activity, "您不在签退范围")
                }
            }
        }
    }
}
