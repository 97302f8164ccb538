// Stand-in for the Huawei meeting SDK's IHwmConfMgrResultCallback (com.huawei.hwmsdk.jni.callback).
package com.huawei.hwmsdk.jni.callback;

public interface IHwmConfMgrResultCallback {
}
