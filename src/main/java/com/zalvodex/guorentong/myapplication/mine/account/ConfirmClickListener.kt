/*
 * Handles taps on the first-login confirm button and drops repeat taps that arrive within the
 * given interval of the last accepted one. An accepted tap checks the new password's format, then
 * checks that both entries match, and shows a toast for the first check that fails. Only when both
 * checks pass does it call the activity's view model to set the password. The request carries the
 * password the activity got at launch and an MD5 hash of the confirmation entry.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import security.PasswordEncryptor



import kotlinx.android.synthetic.main.activity_first_login_set_password.*

import app.util.CommonUtils
import app.util.UrlConfig

class ConfirmClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: FirstLoginSetPasswordActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Time since the last accepted tap: with interval 800, a tap 500 ms later gives 500, which
        // is not greater than 800, so it is dropped unless the target is Checkable.
        val elapsedTime = currentClickTime - target.lastClickTime
        // Ignore repeated clicks within the interval
        if (elapsedTime > interval || target is Checkable) {
            // The time is stored only for accepted taps, so a burst of quick taps is measured from
            // the first one, not the latest.
            target.lastClickTime = currentClickTime
            CommonUtils.showSoftInput(activity.etNewPassword, false, activity)
            if (!CommonUtils.isPasswordValid(activity.etNewPassword.text.toString())) {
                CommonUtils.showToast(activity, activity.getString(R.string.password_format_tips3))
            } else if (activity.etNewPassword.text.toString() != activity.etConfirmPassword.text.toString()) {
                CommonUtils.showToast(activity, activity.getString(R.string.password_twice_input_different))
            } else {
                val apiUrl =
                    UrlConfig.getInstance().getFirstLoginSetPasswordUrl(activity)
                // The confirmation field is hashed here because, on this branch, it is known to
                // equal the new password; the launch password goes as it is.
                activity.viewModel.requestPasswordSet(
                    apiUrl, activity.password,
                    PasswordEncryptor.md5(activity.etConfirmPassword.text.toString())
                )
            }
        }
        // Analytics tracking runs for every tap, including taps dropped by the interval check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
