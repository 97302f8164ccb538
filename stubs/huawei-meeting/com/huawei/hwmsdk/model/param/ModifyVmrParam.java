// Stand-in for the Huawei meeting SDK's ModifyVmrParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ModifyVmrParam {
}
