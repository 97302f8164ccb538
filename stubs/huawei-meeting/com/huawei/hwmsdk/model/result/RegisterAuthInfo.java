// Stand-in for the Huawei meeting SDK's RegisterAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class RegisterAuthInfo {
}
