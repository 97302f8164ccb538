// Stand-in for the Huawei meeting SDK's RegionInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class RegionInfo {
}
