// Stand-in for the Huawei meeting SDK's CreateConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class CreateConfParam {
}
