// Stand-in for the Huawei meeting SDK's JoinConfByIdParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class JoinConfByIdParam {
}
