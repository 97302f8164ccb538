// Stand-in for the Huawei meeting SDK's SupportCapability (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class SupportCapability {
}
