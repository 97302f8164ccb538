// Stand-in for the Huawei meeting SDK's meeting screen InMeetingActivity (com.huawei.hwmconf): the
// meeting runs with no audio or video here. It shows the meeting, the toolbar buttons of the app's
// toolbar strategy (a tap on one the app added goes to its OnMenuItemClickListener) and a button
// that leaves the meeting.
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InMeetingActivity extends Activity {
    private static WeakReference<InMeetingActivity> current = new WeakReference<>(null);

    /** Leaves the meeting that is showing, if any. */
    public static void leave() {
        InMeetingActivity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        String confId = getIntent().getStringExtra("confId");
        String subject = getIntent().getStringExtra("subject");
        ConfInfo confInfo = new ConfInfo(confId, subject);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(subject == null ? "" : subject);
        root.addView(title);
        TextView state = new TextView(this);
        state.setText("已入会（无音视频）");
        root.addView(state);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        for (IConfMenu menu : toolbarMenus()) {
            Button button = new Button(this);
            button.setText(label(menu));
            button.setOnClickListener(v -> onMenuClick(menu, confInfo));
            toolbar.addView(button);
        }
        root.addView(toolbar);

        Button leave = new Button(this);
        leave.setText("离开会议");
        leave.setOnClickListener(v -> finish());
        root.addView(leave);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConfUIConfig.getInstance().setForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfUIConfig.getInstance().setForeground(false);
    }

    private List<IConfMenu> toolbarMenus() {
        List<IConfMenu> menus = new ArrayList<>();
        OpenSDKConfig config = HWMSdk.getConfig();
        if (config != null && config.getToolBarMenuProxy() != null
                && config.getToolBarMenuProxy().getConfVideoToolbarHandle() != null) {
            IToolbarMenuStrategy strategy = config.getToolBarMenuProxy().getConfVideoToolbarHandle();
            menus.addAll(strategy.buildMenuItems());
            menus.addAll(strategy.buildMoreMenuItems());
        }
        return menus;
    }

    private String label(IConfMenu menu) {
        try {
            return getString(menu.getTextRes());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(menu.getId());
        }
    }

    private void onMenuClick(IConfMenu menu, ConfInfo confInfo) {
        // Built-in buttons are the SDK's own; with no audio or video here they change nothing.
        if (menu.getClass().getName().startsWith("com.huawei.")) {
            return;
        }
        OpenSDKConfig config = HWMSdk.getConfig();
        if (config != null && config.getOnMenuItemClickListener() != null) {
            config.getOnMenuItemClickListener().onCustomMenuItemClick(menu, confInfo);
        }
    }
}
