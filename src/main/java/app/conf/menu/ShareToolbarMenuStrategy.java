/*
 * Supplies the conference SDK's toolbar, More and settings lists for the sharing layout. The
 * toolbar places TeachingActivitiesMenu and the SDK ShareMenu between the camera and participant
 * entries, and the More list holds SDK entries only. Each call returns newly built lists, and the
 * settings list is put together from MenuContainer sections that hold SwitchMenu and RouterMenu
 * items.
 */
package app.conf.menu;

import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能描述: 共享菜单、工具条顺序菜单菜单。
 */
public class ShareToolbarMenuStrategy implements IToolbarMenuStrategy {

    // 会议中工具条菜单
    @Override
    public List<IConfMenu> buildMenuItems() { return new ArrayList<IConfMenu>() {
        {
            //默认顺序
            add(new MicMenu());
            // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds
            // the six toolbar entries in the order written.
            add(new CameraMenu());
            // TeachingActivitiesMenu reports the conf_menu_custom1 id, so a listener that branches
            // on ids treats it like Custom1Menu.
            add(new TeachingActivitiesMenu());
            add(new ShareMenu());
            add(new ParticipantMenu());
            add(new MoreMenu());
        }
    };
    }

    // 更多菜单
    @Override
    public List<IConfMenu> buildMoreMenuItems() {

        // Five SDK entries only; unlike DefaultToolbarMenuStrategy, no custom entry is appended to
        // the More list.
        return new ArrayList<IConfMenu>() {
            {
                add(new ChatMenu());
                add(new HandsUpOrDownMenu());
                add(new OpenOrCloseRecordMenu());
                add(new SwitchCameraMenu());
                add(new ConfSettingMenu());
            }

        };
    }

    //  定制会议设置菜单
    @Override
    public List<IConfMenu> buildSettingMenuItems() {

        // Only the audio/video, security and common containers are added to this list, in that
        // order, so three sections are returned.
        List<IConfMenu> list = new ArrayList<>();
        // 定制会议设置列表项, 音视频设置
        List<IConfMenu> audioVideoSettings = new ArrayList<>();
        // Each SwitchMenu pairs an SDK view id and label string with a boolean; the audio/video
        // switches pass true, and the lock and permission switches pass false.
        SwitchMenu howlingDetectSetting = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection, R.string.hwmconf_setting_howling_detect, true);
        SwitchMenu beautySetting = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu hideSelfSetting = new SwitchMenu(R.id.hwmconf_confsetting_hide_self, R.string.hwmconf_setting_pip, true);
        audioVideoSettings.add(howlingDetectSetting);
        audioVideoSettings.add(beautySetting);
        audioVideoSettings.add(hideSelfSetting);
        MenuContainer audioVideoSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideoSettings);
        // Sections are appended as soon as they are built, so this one comes first in the returned
        // list.
        list.add(audioVideoSettingContainer);

        // 定制会议设置列表项, 安全设置
        List<IConfMenu> securitySettings = new ArrayList<>();
        // The security section holds only the meeting-lock switch.
        SwitchMenu lockMeetingSetting = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false);
        securitySettings.add(lockMeetingSetting);
        MenuContainer securitySettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_security,
                R.string.hwmconf_setting_safe, securitySettings);
        list.add(securitySettingContainer);

        // 定制会议设置列表项, 参会者权限（未加入列表）
        List<IConfMenu> meetingPartnerSettings = new ArrayList<>();
        SwitchMenu allowUnMuteSetting = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false);
        SwitchMenu allowSharingSetting = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false);
        meetingPartnerSettings.add(allowUnMuteSetting);
        meetingPartnerSettings.add(allowSharingSetting);
        // This switch takes its id and label from the app's R class rather than the SDK's.
        meetingPartnerSettings.add(new SwitchMenu(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test1,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test1, false));

        MenuContainer meetingPartnerSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, meetingPartnerSettings);

        // 定制会议设置列表项, 常用设置
        List<IConfMenu> commonSettings = new ArrayList<>();
        // RouterMenu carries a route string after its id and label, here the one for network
        // detection.
        RouterMenu netSetting = new RouterMenu(R.id.hwmconf_confsetting_network_detect,
                R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        commonSettings.add(netSetting);
        MenuContainer commonSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonSettings);
        list.add(commonSettingContainer);

        // 测试分组（未加入列表）
        List<IConfMenu> vmsList = new ArrayList<>();
        vmsList.add(new RouterMenu(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test2,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test1, "test"));
        MenuContainer testGroupContainer = new MenuContainer(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test_group,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test_group, vmsList);
        // A new ArrayList is returned on every call, so a caller can change it without affecting
        // later calls.
        return list;
    }
}
