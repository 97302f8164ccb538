// Stand-in for the Huawei meeting SDK's MiuiUtils (com.huawei.hwmfoundation): the overlay
// permissions that MIUI needs before a meeting may pop up.
package com.huawei.hwmfoundation.utils.rom;

import android.app.Application;
import android.provider.Settings;

public class MiuiUtils {
    public static boolean checkFloatWindowPermission(Application application) {
        return Settings.canDrawOverlays(application);
    }

    public static boolean checkBackgroundPopUpWinPermission(Application application) {
        return Settings.canDrawOverlays(application);
    }
}
