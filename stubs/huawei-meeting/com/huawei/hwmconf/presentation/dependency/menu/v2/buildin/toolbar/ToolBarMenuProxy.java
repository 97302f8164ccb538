// Stand-in for the Huawei meeting SDK's ToolBarMenuProxy (com.huawei.hwmconf): holds the app's
// toolbar strategy.
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;

public class ToolBarMenuProxy {
    private IToolbarMenuStrategy confVideoToolbarHandle;

    public void setConfVideoToolbarHandle(IToolbarMenuStrategy strategy) {
        confVideoToolbarHandle = strategy;
    }

    public IToolbarMenuStrategy getConfVideoToolbarHandle() {
        return confVideoToolbarHandle;
    }
}
