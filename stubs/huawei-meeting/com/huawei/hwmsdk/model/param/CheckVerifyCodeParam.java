// Stand-in for the Huawei meeting SDK's CheckVerifyCodeParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class CheckVerifyCodeParam {
}
