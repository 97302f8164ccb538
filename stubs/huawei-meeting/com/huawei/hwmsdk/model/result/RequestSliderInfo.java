// Stand-in for the Huawei meeting SDK's RequestSliderInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class RequestSliderInfo {
}
