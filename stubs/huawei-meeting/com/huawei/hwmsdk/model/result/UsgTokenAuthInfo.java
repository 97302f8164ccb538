// Stand-in for the Huawei meeting SDK's UsgTokenAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class UsgTokenAuthInfo {
}
