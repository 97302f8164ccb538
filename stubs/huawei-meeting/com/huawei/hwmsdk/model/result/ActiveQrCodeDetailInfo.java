// Stand-in for the Huawei meeting SDK's ActiveQrCodeDetailInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ActiveQrCodeDetailInfo {
}
