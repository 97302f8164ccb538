// Stand-in for the Huawei meeting SDK's RegisterVerifyInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class RegisterVerifyInfo {
}
