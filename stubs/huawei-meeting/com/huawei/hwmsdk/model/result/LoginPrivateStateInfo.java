// Stand-in for the Huawei meeting SDK's LoginPrivateStateInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class LoginPrivateStateInfo {
}
