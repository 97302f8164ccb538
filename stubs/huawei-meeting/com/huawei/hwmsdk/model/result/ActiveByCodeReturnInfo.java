// Stand-in for the Huawei meeting SDK's ActiveByCodeReturnInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ActiveByCodeReturnInfo {
}
