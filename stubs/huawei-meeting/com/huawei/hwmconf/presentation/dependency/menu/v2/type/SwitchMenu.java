// Stand-in for the Huawei meeting SDK's SwitchMenu (com.huawei.hwmconf): a setting that is on or off.
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class SwitchMenu implements IConfMenu {
    private final int id;
    private final int textRes;
    private boolean checked;

    public SwitchMenu(int id, int textRes, boolean checked) {
        this.id = id;
        this.textRes = textRes;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
