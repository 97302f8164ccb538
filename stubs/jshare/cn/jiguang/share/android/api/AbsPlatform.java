// Stand-in for the JShare SDK's AbsPlatform (cn.jiguang.share): keeps the context given to init.
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {
    private static Context applicationContext;

    static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
