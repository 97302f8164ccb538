// Stand-in for the Huawei meeting SDK's SdkApi (com.huawei.hwmsdk.common): a facade bound to a
// native handle.
package com.huawei.hwmsdk.common;

public abstract class SdkApi {
    protected final long cPointer;

    protected SdkApi(long cPointer) {
        this.cPointer = cPointer;
    }
}
