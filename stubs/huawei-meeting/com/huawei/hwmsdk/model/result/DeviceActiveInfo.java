// Stand-in for the Huawei meeting SDK's DeviceActiveInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class DeviceActiveInfo {
}
