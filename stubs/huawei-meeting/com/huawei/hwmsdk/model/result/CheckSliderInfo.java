// Stand-in for the Huawei meeting SDK's CheckSliderInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CheckSliderInfo {
}
