// Stand-in for the Huawei meeting SDK's BookCycleConfParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class BookCycleConfParam {
}
