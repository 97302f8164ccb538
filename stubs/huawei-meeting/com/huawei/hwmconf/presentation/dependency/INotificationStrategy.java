// Stand-in for the Huawei meeting SDK's INotificationStrategy (com.huawei.hwmconf): the icon of the
// meeting's notification.
package com.huawei.hwmconf.presentation.dependency;

public interface INotificationStrategy {
    int resSmallIcon();
}
