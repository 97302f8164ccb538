// Stand-in for the Huawei meeting SDK's AcceptConfResultInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class AcceptConfResultInfo {
}
