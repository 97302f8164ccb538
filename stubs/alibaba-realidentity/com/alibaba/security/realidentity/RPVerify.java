// Stand-in for Alibaba real-identity's RPVerify (com.alibaba.security.realidentity): the face check
// needs the vendor's service and a camera, which can't be had here; a check ends unfinished, on the
// main thread, so the code runs on through its listener.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFinish(RPResult.AUDIT_NOT, String.valueOf(RPResult.AUDIT_NOT.code),
                        "face verification is not available"));
    }
}
