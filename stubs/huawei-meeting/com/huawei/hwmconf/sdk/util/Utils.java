// Stand-in for the Huawei meeting SDK's Utils (com.huawei.hwmconf.sdk.util): the application the
// SDK was started with.
package com.huawei.hwmconf.sdk.util;

import android.app.Application;

public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
