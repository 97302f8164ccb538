// Stand-in for the Huawei meeting SDK's HwmContext (com.huawei.hwmfoundation): runs work on the
// main thread.
package com.huawei.hwmfoundation;

import android.os.Handler;
import android.os.Looper;

public class HwmContext {
    private static final HwmContext INSTANCE = new HwmContext();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static HwmContext getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThread.post(runnable);
        }
    }
}
