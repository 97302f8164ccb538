// Stand-in for the Huawei meeting SDK's LoginNssSurveyParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class LoginNssSurveyParam {
}
