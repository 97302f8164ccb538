// Stand-in for the Huawei meeting SDK's ReqVerifyCodeResultInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ReqVerifyCodeResultInfo {
}
