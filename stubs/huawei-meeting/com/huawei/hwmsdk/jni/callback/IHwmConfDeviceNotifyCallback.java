// Stand-in for the Huawei meeting SDK's IHwmConfDeviceNotifyCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmConfDeviceNotifyCallback {
}
