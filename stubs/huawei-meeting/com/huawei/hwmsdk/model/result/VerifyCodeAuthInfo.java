// Stand-in for the Huawei meeting SDK's VerifyCodeAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class VerifyCodeAuthInfo {
}
