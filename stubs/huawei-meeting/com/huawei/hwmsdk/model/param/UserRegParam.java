// Stand-in for the Huawei meeting SDK's UserRegParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class UserRegParam {
}
