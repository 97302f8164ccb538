// Stand-in for the Huawei meeting SDK's RomUtils (com.huawei.hwmfoundation): which vendor system
// the device runs.
package com.huawei.hwmfoundation.utils.rom;

import android.os.Build;

public class RomUtils {
    public static boolean checkIsMiuiRom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
