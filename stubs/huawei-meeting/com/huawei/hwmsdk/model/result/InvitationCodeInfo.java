// Stand-in for the Huawei meeting SDK's InvitationCodeInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class InvitationCodeInfo {
}
