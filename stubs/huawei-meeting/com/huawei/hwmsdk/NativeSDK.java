// Stand-in for the Huawei meeting SDK's NativeSDK (com.huawei.hwmsdk): the facades over the native
// engine, made once. The conference-control and conference-state facades are not used here.
package com.huawei.hwmsdk;

public class NativeSDK {
    private static IConfMgr confMgr;
    private static IDeviceMgr deviceMgr;

    public static synchronized IConfMgr getConfMgrApi() {
        if (confMgr == null) {
            confMgr = new IConfMgr(1);
        }
        return confMgr;
    }

    public static synchronized IDeviceMgr getDeviceMgrApi() {
        if (deviceMgr == null) {
            deviceMgr = new IDeviceMgr(2);
        }
        return deviceMgr;
    }

    public static Object getConfCtrlApi() {
        return null;
    }

    public static Object getConfStateApi() {
        return null;
    }
}
