// Stand-in for the Huawei meeting SDK's VmrInfoList (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class VmrInfoList {
}
