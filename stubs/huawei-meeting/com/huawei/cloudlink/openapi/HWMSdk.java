// Stand-in for the Huawei meeting SDK's HWMSdk (com.huawei.cloudlink.openapi): starts the SDK with
// the app's configuration and hands out its open API. Starting needs an app id.
package com.huawei.cloudlink.openapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.OpenApi;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class HWMSdk {
    private static OpenSDKConfig config;
    private static OpenApi openApi;

    public static synchronized boolean init(Application application, OpenSDKConfig sdkConfig) {
        if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.getAppId())) {
            return false;
        }
        Utils.init(application);
        config = sdkConfig;
        openApi = new OpenApi(application);
        return true;
    }

    public static void initAsync(Application application, OpenSDKConfig sdkConfig, SdkCallback<Integer> callback) {
        boolean started = init(application, sdkConfig);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(SDKERR.SDK_UNAVAILABLE);
            }
        });
    }

    public static synchronized OpenSDKConfig getConfig() {
        return config;
    }

    public static synchronized OpenApi getOpenApi(Application application) {
        if (openApi == null) {
            Utils.init(application);
            openApi = new OpenApi(application);
        }
        return openApi;
    }
}
