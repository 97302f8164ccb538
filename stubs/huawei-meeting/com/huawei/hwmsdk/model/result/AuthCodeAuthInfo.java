// Stand-in for the Huawei meeting SDK's AuthCodeAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class AuthCodeAuthInfo {
}
