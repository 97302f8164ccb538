// Stand-in for the Huawei meeting SDK's WaitingRoomDynamicInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class WaitingRoomDynamicInfo {
}
