// Stand-in for the Huawei meeting SDK's HwmCallback (com.huawei.hwmfoundation).
package com.huawei.hwmfoundation.callback;

public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
