// Stand-in for the Huawei meeting SDK's BindAccountInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class BindAccountInfo {
}
