// Stand-in for the Huawei meeting SDK's PreVerifyParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class PreVerifyParam {
}
