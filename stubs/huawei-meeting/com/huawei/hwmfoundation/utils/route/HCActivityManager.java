// Stand-in for the Huawei meeting SDK's HCActivityManager (com.huawei.hwmfoundation): the activity
// in front, as ActivityLifecycleHandle reports it.
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class HCActivityManager {
    private static final HCActivityManager INSTANCE = new HCActivityManager();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static HCActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurActivity() {
        return current.get();
    }

    public void setCurActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
