// Stand-in for the Huawei meeting SDK's open API (com.huawei.cloudlink.openapi): the meeting
// service can't be had here. Signing in by app id keeps the signed-in user; joining needs a
// signed-in user and a meeting id, and opens the meeting screen with no audio or video; leaving
// closes it.
package com.huawei.cloudlink.openapi.api;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

public class OpenApi {
    private final Application application;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public OpenApi(Application application) {
        this.application = application;
    }

    public void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        mainThread.post(() -> {
            // Only the third-party user id is checked; expiry time, nonce and signature are never
            // read here, while the real SDK sends them to the meeting service to authenticate.
            if (param == null || TextUtils.isEmpty(param.getThirdUserId())) {
                callback.onFailed(SDKERR.SDK_UNAVAILABLE.getValue(), "no user to sign in");
                return;
            }
            LoginPrivateResultInfo info = new LoginPrivateResultInfo();
            info.setUserUuid(param.getThirdUserId());
            info.setUserName(param.getUserName());
            LoginInfoCache.getInstance(application).setCacheData(info);
            callback.onSuccess(new LoginResult(param.getThirdUserId(), param.getUserName()));
        });
    }

    public void joinConf(PasswordJoinConfParam param, HwmCancelableCallBack<Void> callback) {
        mainThread.post(() -> {
            if (LoginInfoCache.getInstance(application).getCacheData() == null) {
                callback.onFailed(SDKERR.SDK_UNAVAILABLE.getValue(), "not signed in to the meeting service");
                return;
            }
            if (param == null || TextUtils.isEmpty(param.getConfId())) {
                callback.onFailed(SDKERR.SDK_UNAVAILABLE.getValue(), "no meeting id");
                return;
            }
            Intent intent = new Intent(application, InMeetingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("confId", param.getConfId());
            intent.putExtra("subject", param.getConfId());
            intent.putExtra("nickname", param.getNickname());
            intent.putExtra("isOpenCamera", param.isCameraOn());
            intent.putExtra("isOpenMic", param.isMicOn());
            application.startActivity(intent);
            callback.onSuccess(null);
        });
    }

    public void leaveConf(HwmCallback<Integer> callback) {
        mainThread.post(() -> {
            InMeetingActivity.leave();
            callback.onSuccess(0);
        });
    }

    public void logout(HwmCallback<LogoutResult> callback) {
        mainThread.post(() -> {
            LoginInfoCache.getInstance(application).setCacheData(null);
            callback.onSuccess(new LogoutResult());
        });
    }
}
