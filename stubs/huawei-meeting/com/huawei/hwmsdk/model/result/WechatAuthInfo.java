// Stand-in for the Huawei meeting SDK's WechatAuthInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class WechatAuthInfo {
}
