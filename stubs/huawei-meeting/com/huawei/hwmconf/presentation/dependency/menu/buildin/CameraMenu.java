// Stand-in for the Huawei meeting SDK's built-in CameraMenu (com.huawei.hwmconf): a toolbar button that the
// SDK handles itself.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class CameraMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.hwmconf_menu_camera;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_menu_camera;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_menu_camera;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_menu_camera;
    }
}
