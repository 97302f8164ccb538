// Stand-in for the Huawei meeting SDK's RegisterCorpParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class RegisterCorpParam {
}
