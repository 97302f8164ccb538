// Stand-in for the Huawei meeting SDK's NonceAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class NonceAuthInfo {
}
