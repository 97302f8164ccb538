// Stand-in for the Huawei meeting SDK's HwmCancelableCallBack (com.huawei.hwmfoundation).
package com.huawei.hwmfoundation.callback;

public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    void onCancel();
}
