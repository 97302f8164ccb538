// Stand-in for the Huawei meeting SDK's JoinConfFailedInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class JoinConfFailedInfo {
}
