// Stand-in for the Huawei meeting SDK's ClientInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ClientInfo {
}
