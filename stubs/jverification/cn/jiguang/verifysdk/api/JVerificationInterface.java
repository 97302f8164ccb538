// Stand-in for the JVerification SDK (cn.jiguang.verifysdk): one-key login through the carrier
// can't be had here. Init succeeds, but the environment reports itself unable to verify, and a
// login request ends with the "unavailable" result, so the code takes its own fallback.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_LOGIN_UNAVAILABLE = 6001;

    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_INIT_SUCCESS, "init success");
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        uiConfig = portraitConfig;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_LOGIN_UNAVAILABLE, "one-key login is not available", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
