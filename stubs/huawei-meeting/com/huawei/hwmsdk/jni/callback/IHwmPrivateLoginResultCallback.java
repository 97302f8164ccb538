// Stand-in for the Huawei meeting SDK's IHwmPrivateLoginResultCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmPrivateLoginResultCallback {
}
