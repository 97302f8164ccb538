// Stand-in for the Huawei meeting SDK's OpenSDKConfig (com.huawei.cloudlink.openapi): what the app
// hands to the SDK at start: its app id, notification icon, toolbar and custom-menu listener.
package com.huawei.cloudlink.openapi;

import android.app.Application;

import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;

public class OpenSDKConfig {
    private final Application application;
    private String appId;
    private INotificationStrategy notificationStrategy;
    private ToolBarMenuProxy toolBarMenuProxy;
    private OnMenuItemClickListener onMenuItemClickListener;

    public OpenSDKConfig(Application application) {
        this.application = application;
    }

    public OpenSDKConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public OpenSDKConfig setNotificationStrategy(INotificationStrategy strategy) {
        this.notificationStrategy = strategy;
        return this;
    }

    public OpenSDKConfig setToolBarMenuProxy(ToolBarMenuProxy proxy) {
        this.toolBarMenuProxy = proxy;
        return this;
    }

    public OpenSDKConfig setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public ToolBarMenuProxy getToolBarMenuProxy() {
        return toolBarMenuProxy;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }
}
