// Stand-in for the Huawei meeting SDK's QueryRegionInfoParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class QueryRegionInfoParam {
}
