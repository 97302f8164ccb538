/*
 * Continues the evaluation variant of login-then-join.
 * HwMeetingUtils.loginAndJoinConfWithEvaluation stores categoryId and evaluationId in static
 * fields, then passes this callback to loginByAppId with the activity, token data, conference ID
 * and password. On any outcome the loading indicator is dismissed first. A successful login, or
 * one of two codes for an existing login, leads to joinConf with a chosen name. Every other
 * failure ends in an error toast posted to the main thread. The stored category and evaluation
 * values are not read here.
 */
package app.conf.menu;

import android.app.Activity;

import app.util.LogUtils2;
import app.util.CommonUtils;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthJoinRetryCallback implements HwmCallback<LoginResult> {
    /**
     * These are set once in the constructor and read only when the login result arrives, to build
     * the join call.
     */
    public final Activity activity;
    public final HwMeetingUtils hwMeetingUtils;
    public final AppAuthTokenResponseData appAuthTokenResponseData;
    public final String confId;
    public final String password;

  public   AuthJoinRetryCallback(Activity activity, HwMeetingUtils hwMeetingUtils, AppAuthTokenResponseData appAuthTokenResponseData, String confId, String password) {
        super();
        this.activity = activity;
        this.hwMeetingUtils = hwMeetingUtils;
        this.appAuthTokenResponseData = appAuthTokenResponseData;
        this.confId = confId;
        this.password = password;
    }

    /**
     * Logs the code and description, then shows a toast with a fixed prefix followed by desc.
     * onFailed calls it only through runOnMainThread.
     */
    public static final void showLoginError(int retCode, String desc, Activity activity) {
        Intrinsics.checkNotNullParameter(desc, "$desc");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        LogUtils2.e("HwMeetingUtils", "onFailed:retCode:" + retCode + "---desc:" + desc);
        CommonUtils.showToast(activity, "会议登录错误：" + desc);
    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        LogUtils2.e("HwMeetingUtils", "onSuccess:Thread:" + Thread.currentThread().getName());
        // The first matching activity type decides which hide method runs. joinConf shows the
        // indicator again immediately afterwards.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissWaitDialog();
        }
        // A non-empty display name wins; otherwise the token's user name is used, with null
        // replaced by "". For example, an empty display name and a null user name give "", which
        // joinConf then replaces from stored user data.
        String name;
        if (hwMeetingUtils.getDisplayName().length() > 0) {
            name = hwMeetingUtils.getDisplayName();
        } else {
            name = appAuthTokenResponseData.getUserName();
            if (name == null) {
                name = "";
            }
        }
        hwMeetingUtils.joinConf(activity, confId, password, name);
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).dismissWaitDialog();
        }
        LogUtils2.e("HwMeetingUtils", "onFailed:Thread:" + Thread.currentThread().getName());
        // Either code takes the same join path as onSuccess. Any other code only shows the error,
        // so no join happens.
        int repeatedLogin = SDKERR.UISDK_REPEATED_LOGIN_ERROR.getValue();
        // Already logged in: join the conference anyway
        if (retCode == repeatedLogin || retCode == SDKERR.SDK_CALL_AA_USERLOGINED_ERROR.getValue()) {
            String name;
            if (hwMeetingUtils.getDisplayName().length() > 0) {
                name = hwMeetingUtils.getDisplayName();
            } else {
                name = appAuthTokenResponseData.getUserName();
                if (name == null) {
                    name = "";
                }
            }
            hwMeetingUtils.joinConf(activity, confId, password, name);
        } else {
            HwmContext.getInstance().runOnMainThread(() -> {
                showLoginError(retCode, desc, activity);
            });
        }
    }
}
