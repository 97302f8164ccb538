// Stand-in for the Huawei meeting SDK's UserConfigParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class UserConfigParam {
}
