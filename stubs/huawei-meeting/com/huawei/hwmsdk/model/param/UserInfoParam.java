// Stand-in for the Huawei meeting SDK's UserInfoParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class UserInfoParam {
}
