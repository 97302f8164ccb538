// Stand-in for the Huawei meeting SDK's ForegroundServiceUtil (com.huawei.hwmconf): the meeting's
// foreground service, which has nothing to keep alive here; whether notifications may show.
package com.huawei.hwmconf.presentation.util;

import android.app.Application;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.hwmconf.sdk.util.Utils;

public class ForegroundServiceUtil {
    public static void startForegroundService(Application application) {
    }

    public static boolean callNotificationEnable() {
        Application app = Utils.getApp();
        return app != null && NotificationManagerCompat.from(app).areNotificationsEnabled();
    }
}
