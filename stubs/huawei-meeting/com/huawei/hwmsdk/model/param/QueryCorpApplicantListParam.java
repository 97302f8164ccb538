// Stand-in for the Huawei meeting SDK's QueryCorpApplicantListParam (com.huawei.hwmsdk.model.param).
package com.huawei.hwmsdk.model.param;

public class QueryCorpApplicantListParam {
}
