// Stand-in for the Huawei meeting SDK's ConfDetail (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ConfDetail {
}
