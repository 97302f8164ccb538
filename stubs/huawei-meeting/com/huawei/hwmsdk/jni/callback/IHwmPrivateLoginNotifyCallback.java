// Stand-in for the Huawei meeting SDK's IHwmPrivateLoginNotifyCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmPrivateLoginNotifyCallback {
}
