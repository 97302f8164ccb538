// Stand-in for the Huawei meeting SDK's RequestSliderInfoResult (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class RequestSliderInfoResult {
}
