// Stand-in for the Huawei meeting SDK's BookConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class BookConfParam {
}
