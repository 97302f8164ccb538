// Stand-in for the Huawei meeting SDK's ResetPasswordParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ResetPasswordParam {
}
