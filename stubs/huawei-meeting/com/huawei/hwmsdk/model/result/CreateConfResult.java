// Stand-in for the Huawei meeting SDK's CreateConfResult (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CreateConfResult {
}
