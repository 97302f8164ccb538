// Stand-in for the Huawei meeting SDK's AccountAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class AccountAuthInfo {
}
