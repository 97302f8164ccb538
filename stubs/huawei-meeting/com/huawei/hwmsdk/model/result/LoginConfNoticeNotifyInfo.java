// Stand-in for the Huawei meeting SDK's LoginConfNoticeNotifyInfo (com.huawei.hwmsdk.model.result).
package com.huawei.hwmsdk.model.result;

public class LoginConfNoticeNotifyInfo {
}
