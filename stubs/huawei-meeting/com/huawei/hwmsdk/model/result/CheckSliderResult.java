// Stand-in for the Huawei meeting SDK's CheckSliderResult (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CheckSliderResult {
}
