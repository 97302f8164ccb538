// Stand-in for the Huawei meeting SDK's IToolbarMenuStrategy (com.huawei.hwmconf): which buttons the
// meeting toolbar, its "more" list and its settings show.
package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

public interface IToolbarMenuStrategy {
    List<IConfMenu> buildMenuItems();

    List<IConfMenu> buildMoreMenuItems();

    List<IConfMenu> buildSettingMenuItems();
}
