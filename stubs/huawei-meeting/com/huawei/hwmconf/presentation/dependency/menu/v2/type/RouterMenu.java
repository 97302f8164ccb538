// Stand-in for the Huawei meeting SDK's RouterMenu (com.huawei.hwmconf): a setting that opens a page
// by its route.
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class RouterMenu implements IConfMenu {
    private final int id;
    private final int textRes;
    private final String route;

    public RouterMenu(int id, int textRes, String route) {
        this.id = id;
        this.textRes = textRes;
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return textRes;
    }

    @Override
    public int getCheckedText() {
        return textRes;
    }

    @Override
    public int getUnCheckedText() {
        return textRes;
    }
}
