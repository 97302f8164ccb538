/*
 * Finishes the leave step of JoinConfCallback's conflict handling. After a successful leave it
 * calls joinConf again with the stored conference ID, password and name. On failure it shows a
 * toast instead, so no join follows.
 */
package app.conf.menu;

import android.app.Activity;

import app.util.CommonUtils;

import com.huawei.hwmfoundation.callback.HwmCallback;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class LeaveConfCallback implements HwmCallback<Integer> {
    public final HwMeetingUtils hwMeetingUtils;
    public final Activity activity;
    public final String confId;
    public final String password;
    public final String name;

    public LeaveConfCallback(HwMeetingUtils hwMeetingUtils, Activity activity, String confId, String password, String name) {
        this.hwMeetingUtils = hwMeetingUtils;
        this.activity = activity;
        this.confId = confId;
        this.password = password;
        this.name = name;
    }


    @Override
    public void onSuccess(@Nullable Integer result) {
        hwMeetingUtils.joinConf(activity, confId, password, name);
    }

    @Override
    public void onFailed(int retCode, @Nullable String desc) {
        // The description is appended only when it is non-null and non-blank. For example, code 7
        // with a null desc shows just the code, and with "busy" it shows "7:busy".
        if (desc == null || StringsKt.isBlank(desc)) {
            CommonUtils.showToast(activity, "离开会议失败： " + retCode);
        } else {
            CommonUtils.showToast(activity, "离开会议失败： " + retCode + ":" + desc);
        }
    }
}
