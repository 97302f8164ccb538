// Stand-in for the Huawei meeting SDK's ModifyConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class ModifyConfParam {
}
