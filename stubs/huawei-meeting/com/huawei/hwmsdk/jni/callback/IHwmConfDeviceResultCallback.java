// Stand-in for the Huawei meeting SDK's IHwmConfDeviceResultCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmConfDeviceResultCallback {
}
