// Stand-in for the Huawei meeting SDK's AntiHijackingUtil (com.huawei.hwmfoundation): whether the
// screen is off or locked, so that an incoming meeting must not pop up.
package com.huawei.hwmfoundation.utils;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class AntiHijackingUtil {
    public static boolean isReflectScreen(Application application) {
        PowerManager power = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        boolean screenOff = power != null && !power.isInteractive();
        boolean locked = keyguard != null && keyguard.isKeyguardLocked();
        return screenOff || locked;
    }
}
