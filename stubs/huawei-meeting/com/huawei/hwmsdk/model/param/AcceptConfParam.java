// Stand-in for the Huawei meeting SDK's AcceptConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class AcceptConfParam {
}
