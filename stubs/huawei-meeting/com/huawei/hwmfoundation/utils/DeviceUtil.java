// Stand-in for the Huawei meeting SDK's DeviceUtil (com.huawei.hwmfoundation): brings the app's
// task to the front.
package com.huawei.hwmfoundation.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class DeviceUtil {
    public static void moveTaskToFront(Application application) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.moveToFront();
            return;
        }
    }
}
