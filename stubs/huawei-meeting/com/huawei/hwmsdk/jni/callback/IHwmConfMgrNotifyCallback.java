// Stand-in for the Huawei meeting SDK's IHwmConfMgrNotifyCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmConfMgrNotifyCallback {
}
