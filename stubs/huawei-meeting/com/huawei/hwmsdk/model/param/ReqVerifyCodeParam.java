// Stand-in for the Huawei meeting SDK's ReqVerifyCodeParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ReqVerifyCodeParam {
}
