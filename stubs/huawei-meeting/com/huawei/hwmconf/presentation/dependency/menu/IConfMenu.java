// Stand-in for the Huawei meeting SDK's IConfMenu (com.huawei.hwmconf): one button of the meeting
// toolbar.
package com.huawei.hwmconf.presentation.dependency.menu;

public interface IConfMenu {
    int getId();

    int getImage();

    int getTextRes();

    int getCheckedText();

    int getUnCheckedText();
}
