// Stand-in for the Huawei meeting SDK's AttendeeInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class AttendeeInfo {
}
