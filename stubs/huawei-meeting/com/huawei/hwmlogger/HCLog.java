// Stand-in for the Huawei meeting SDK's HCLog (com.huawei.hwmlogger): logging through Android's Log.
package com.huawei.hwmlogger;

import android.util.Log;

public class HCLog {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
