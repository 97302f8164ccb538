// Stand-in for the Huawei meeting SDK's BindWechatInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class BindWechatInfo {
}
