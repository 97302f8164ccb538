// Stand-in for the Huawei meeting SDK's PreVerifyResult (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class PreVerifyResult {
}
