// Stand-in for the Huawei meeting SDK's HWMBizSdk (com.huawei.hwmbiz).
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.hwmconf.sdk.util.Utils;

public class HWMBizSdk {
    public static Application getApplication() {
        return Utils.getApp();
    }
}
