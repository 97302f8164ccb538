// Stand-in for the Huawei meeting SDK's DeviceResource (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class DeviceResource {
}
