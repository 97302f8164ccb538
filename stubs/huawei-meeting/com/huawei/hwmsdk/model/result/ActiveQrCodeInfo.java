// Stand-in for the Huawei meeting SDK's ActiveQrCodeInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ActiveQrCodeInfo {
}
