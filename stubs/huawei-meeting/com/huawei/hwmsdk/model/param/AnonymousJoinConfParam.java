// Stand-in for the Huawei meeting SDK's AnonymousJoinConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class AnonymousJoinConfParam {
}
