// Stand-in for the Huawei meeting SDK's ActivityLifecycleHandle (com.huawei.cloudlink): the SDK
// follows the app's activities to know which one is in front and tells HCActivityManager.
package com.huawei.cloudlink.applicationdi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;

public class ActivityLifecycleHandle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        HCActivityManager.getInstance().setCurActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (HCActivityManager.getInstance().getCurActivity() == activity) {
            HCActivityManager.getInstance().setCurActivity(null);
        }
    }
}
