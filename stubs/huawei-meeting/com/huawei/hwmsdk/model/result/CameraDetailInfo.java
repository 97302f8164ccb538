// Stand-in for the Huawei meeting SDK's CameraDetailInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CameraDetailInfo {
}
