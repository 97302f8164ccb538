// Stand-in for the Huawei meeting SDK's UserCfgParamList (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class UserCfgParamList {
}
