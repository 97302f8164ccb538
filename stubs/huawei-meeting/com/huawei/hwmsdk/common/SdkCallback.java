// Stand-in for the Huawei meeting SDK's SdkCallback (com.huawei.hwmsdk.common).
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallback<T> {
    void onSuccess(T result);

    void onFailed(SDKERR error);
}
