/*
 * Reports the outcome of a plain login from HwMeetingUtils.loginByAppId with toasts only; no
 * conference is joined and no loading indicator is touched.
 */
package app.conf.menu;

import android.app.Activity;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;

import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtils2;
import app.util.CommonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginCallback implements HwmCallback<LoginResult> {
    public final Activity activity;

   public LoginCallback(Activity activity) {
        super();
        this.activity = activity;
    }

   /**
    * Logs the code and description and shows a toast with a login-error prefix; onFailed runs it
    * on the main thread.
    */
   public static final void showLoginError(int retCode, String desc, Activity activity) {
        Intrinsics.checkNotNullParameter(desc, "$desc");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        LogUtils2.e("HwMeetingUtils", "onFailed:retCode:" + retCode + "---desc:" + desc);
        CommonUtils.showToast(activity, "登录错误：" + desc);
    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        // A non-null result logs the account and shows the user UUID; a null result gets a fixed
        // toast without either.
        if (loginResult != null) {
            LogUtils2.e("HwMeetingUtils", "onSuccess:loginResult:" + loginResult.getAccount());
            CommonUtils.showToast(this.activity, "登录成功" + loginResult.getUserUuid());
        } else {
            CommonUtils.showToast(this.activity, "已登录");
        }
    }

    @Override
    public void onFailed(int retCode, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
        // Unlike onSuccess, which shows its toast directly, the failure toast is posted through
        // HwmContext.runOnMainThread.
        HwmContext.getInstance().runOnMainThread(() -> {
            showLoginError(retCode, desc, activity);
        });
    }

}
