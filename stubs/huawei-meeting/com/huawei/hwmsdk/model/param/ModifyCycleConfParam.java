// Stand-in for the Huawei meeting SDK's ModifyCycleConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ModifyCycleConfParam {
}
