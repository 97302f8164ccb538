// Stand-in for the Huawei meeting SDK's ModifySubCycleConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ModifySubCycleConfParam {
}
