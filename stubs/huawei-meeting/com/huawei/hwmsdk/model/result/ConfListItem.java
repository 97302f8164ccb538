// Stand-in for the Huawei meeting SDK's ConfListItem (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class ConfListItem {
}
