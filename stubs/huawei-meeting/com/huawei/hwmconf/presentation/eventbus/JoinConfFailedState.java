// Stand-in for the Huawei meeting SDK's JoinConfFailedState (com.huawei.hwmconf): a sticky event
// of a failed join.
package com.huawei.hwmconf.presentation.eventbus;

public class JoinConfFailedState {
}
