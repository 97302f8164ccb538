// Stand-in for the JShare SDK's JShareInterface (cn.jiguang.share): sharing and third-party sign-in
// can't be had here. init keeps the application context; a user-info request reports that the platform's
// app is not available, so callers run on through their error callback.
package cn.jiguang.share.android.api;

import android.content.Context;

import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {
    public static final int ERROR_PLATFORM_UNAVAILABLE = 40009;

    public static void init(Context context, PlatformConfig platformConfig) {
        AbsPlatform.setApplicationContext(context.getApplicationContext());
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        Platform platform = new Wechat(platformName);
        if (listener != null) {
            listener.onError(platform, Platform.ACTION_USER_INFO, ERROR_PLATFORM_UNAVAILABLE,
                    new IllegalStateException(platformName + " is not available"));
        }
    }

    /** Sharing can't be had here: the platform reports itself unavailable through the listener. */
    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onError(new Wechat(platformName), Platform.ACTION_SHARE, ERROR_PLATFORM_UNAVAILABLE,
                    new IllegalStateException(platformName + " is not available"));
        }
    }

    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onComplete(new Wechat(platformName), Platform.ACTION_REMOVE_AUTHORIZING, null);
        }
    }
}
