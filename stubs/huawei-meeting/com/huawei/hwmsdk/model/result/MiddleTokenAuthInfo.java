// Stand-in for the Huawei meeting SDK's MiddleTokenAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class MiddleTokenAuthInfo {
}
