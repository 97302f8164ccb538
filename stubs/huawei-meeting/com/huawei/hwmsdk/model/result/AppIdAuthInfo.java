// Stand-in for the Huawei meeting SDK's AppIdAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class AppIdAuthInfo {
}
