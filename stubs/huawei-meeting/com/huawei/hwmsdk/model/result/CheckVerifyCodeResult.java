// Stand-in for the Huawei meeting SDK's CheckVerifyCodeResult (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CheckVerifyCodeResult {
}
