// Stand-in for the Huawei meeting SDK's CancelCycleConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class CancelCycleConfParam {
}
