/*
 * Receives the result of a password join started by HwMeetingUtils.joinConf, and closes the
 * loading indicator that joinConf opened whichever way the join ends. Success shows a toast, a
 * cancel only closes the indicator, and failure shows the SDK's message for the code or a fixed
 * default. When the code is SDK_CONF_EXIST, it instead leaves the current conference with a
 * LeaveConfCallback carrying the same conference ID, password and name, which joins again after
 * leaving.
 */
package app.conf.menu;

import android.app.Activity;
import android.text.TextUtils;

import app.util.LogUtils2;
import app.util.CommonUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JoinConfCallback implements HwmCancelableCallBack<Void> {
    /**
     * These fields serve only the leave-and-rejoin path. name is the caller's original argument,
     * so joinConf applies its fallback again.
     */
    public final Activity activity;
    public final HwMeetingUtils hwMeetingUtils;
    public final String confId;
    public final String password;
    public final String name;

    public JoinConfCallback(Activity activity, HwMeetingUtils hwMeetingUtils, String confId, String password, String name) {
        this.activity = activity;
        this.hwMeetingUtils = hwMeetingUtils;
        this.confId = confId;
        this.password = password;
        this.name = name;
    }

    @Override
    public void onSuccess(@Nullable Void result) {
        LogUtils2.e("HwMeetingUtils", "加入会议成功");
        CommonUtils.showToast(activity, "加入会议成功");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissWaitDialog();
        }
    }

    /**
     * A cancel shows no toast; it only restores the activity's normal state.
     */
    @Override
    public void onCancel() {
        LogUtils2.e("HwMeetingUtils", "加入会议取消");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissWaitDialog();
        }
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
        // ErrorMessageFactory maps the code to a message. A null or empty result, both caught by
        // TextUtils.isEmpty, is replaced by the fixed failure text.
        String message = ErrorMessageFactory.create(retCode);
        if (TextUtils.isEmpty(message)) {
            message = "加入会议失败";
        }
        // The indicator is hidden before branching, so on the leave path it stays hidden until
        // joinConf shows it again.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissWaitDialog();
        }
        // Each SDK_CONF_EXIST result starts another leave-then-join round; any other code ends
        // with a logged and toasted message.
        if (retCode == SDKERR.SDK_CONF_EXIST.getValue()) {
            // Still in a conference: leave it, then join again
            HWMSdk.getOpenApi(activity.getApplication()).leaveConf(new LeaveConfCallback(hwMeetingUtils, activity, confId, password, name));
        } else {
            LogUtils2.e("HwMeetingUtils", "加入会议失败: " + message);
            CommonUtils.showToast(activity, "加入会议失败: " + message);
        }
    }
}
