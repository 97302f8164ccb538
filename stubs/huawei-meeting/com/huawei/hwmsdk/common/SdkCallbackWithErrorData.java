// Stand-in for the Huawei meeting SDK's SdkCallbackWithErrorData (com.huawei.hwmsdk.common).
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallbackWithErrorData<T, E> {
    void onSuccess(T result);

    void onFailed(SDKERR error, E errorData);
}
