// Stand-in for the Huawei meeting SDK's PrivateNativeSDK (com.huawei.hwmprivatesdk): the private
// facades over the native engine; none is used here.
package com.huawei.hwmprivatesdk;

public class PrivateNativeSDK {
    public static Object getPrivateConfMgrApi() {
        return null;
    }

    public static Object getPrivateConfStateApi() {
        return null;
    }

    public static Object getPrivateDeviceMgrApi() {
        return null;
    }
}
