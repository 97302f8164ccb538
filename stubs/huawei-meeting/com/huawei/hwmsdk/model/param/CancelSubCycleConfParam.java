// Stand-in for the Huawei meeting SDK's CancelSubCycleConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class CancelSubCycleConfParam {
}
