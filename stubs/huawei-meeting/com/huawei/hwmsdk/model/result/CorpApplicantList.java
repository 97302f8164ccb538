// Stand-in for the Huawei meeting SDK's CorpApplicantList (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class CorpApplicantList {
}
