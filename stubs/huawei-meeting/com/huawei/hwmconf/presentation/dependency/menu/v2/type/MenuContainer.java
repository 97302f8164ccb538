// Stand-in for the Huawei meeting SDK's MenuContainer (com.huawei.hwmconf): a titled group of settings.
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

public class MenuContainer implements IConfMenu {
    private final int id;
    private final int textRes;
    private final List<IConfMenu> children;

    public MenuContainer(int id, int textRes, List<IConfMenu> children) {
        this.id = id;
        this.textRes = textRes;
        this.children = children;
    }

    public List<IConfMenu> getChildren() {
        return children;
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
