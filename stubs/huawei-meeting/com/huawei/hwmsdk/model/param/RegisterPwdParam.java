// Stand-in for the Huawei meeting SDK's RegisterPwdParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class RegisterPwdParam {
}
