// Stand-in for the Huawei meeting SDK's VmrInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class VmrInfo {
}
