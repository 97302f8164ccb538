// Stand-in for the Huawei meeting SDK's LoginInfoPrivate (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class LoginInfoPrivate {
}
