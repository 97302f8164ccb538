// Stand-in for the Huawei meeting SDK's SSOAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class SSOAuthInfo {
}
