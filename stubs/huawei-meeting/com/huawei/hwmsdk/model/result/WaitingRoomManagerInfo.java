// Stand-in for the Huawei meeting SDK's WaitingRoomManagerInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class WaitingRoomManagerInfo {
}
