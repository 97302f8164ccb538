// Stand-in for the Huawei meeting SDK's SipRegisterStatus (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class SipRegisterStatus {
}
