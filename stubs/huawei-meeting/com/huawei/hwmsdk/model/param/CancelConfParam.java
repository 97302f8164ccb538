// Stand-in for the Huawei meeting SDK's CancelConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class CancelConfParam {
}
