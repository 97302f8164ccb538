// Stand-in for the Huawei meeting SDK's LogoutResult (com.huawei.hwmbiz.eventbus).
package com.huawei.hwmbiz.eventbus;

public class LogoutResult {
}
