// Stand-in for the Huawei meeting SDK's SdkCallbackWithTwoSuccessData (com.huawei.hwmsdk.common).
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallbackWithTwoSuccessData<T1, T2> {
    void onSuccess(T1 first, T2 second);

    void onFailed(SDKERR error);
}
