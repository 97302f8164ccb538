/*
 * Supplies the conference SDK with three menu lists: the main toolbar, the More panel and the
 * settings panel. Each call builds new menu objects, and the order of the add calls fixes the
 * order of each list. The settings list groups SwitchMenu and RouterMenu items into MenuContainer
 * sections. Built-in settings use SDK resource ids, and the test entries use the app's own
 * resource ids.
 */
package app.conf.menu;

import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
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
 * The type Default toolbar menu strategy.
 *
 * 功能描述: 自定义菜单
 */
public class DefaultToolbarMenuStrategy implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser block
        // adds the six toolbar entries in order, mixing SDK built-ins with Custom1Menu and
        // Custom2Menu.
        return new ArrayList<IConfMenu>() {
            {
                // 自定义菜单
                add(new MicMenu());
                add(new CameraMenu());
                add(new ParticipantMenu());
                add(new Custom1Menu());
                add(new Custom2Menu());
                add(new MoreMenu());
            }
        };
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // Five SDK entries in fixed order, followed by Custom1Menu, so Custom1Menu is returned
        // both in this list and in buildMenuItems.
        return new ArrayList<IConfMenu>() {
            {
                // 默认顺序
                add(new ChatMenu());
                add(new HandsUpOrDownMenu());
                add(new OpenOrCloseRecordMenu());
                add(new SwitchCameraMenu());
                add(new ConfSettingMenu());

                // 自定义菜单
                add(new Custom1Menu());
            }
        };
    }


    //  定制会议设置菜单
    @Override
    public List<IConfMenu> buildSettingMenuItems() {

        // Top-level list of five MenuContainer sections, each built from its own child list and
        // added in the order audio/video, security, participant permission, common, test group.
        List<IConfMenu> list = new ArrayList<>();
        // 定制会议设置列表项, 音视频设置
        List<IConfMenu> audioVideoSettings = new ArrayList<>();
        // Each SwitchMenu takes an SDK view id, a label string and a boolean; all three
        // audio/video switches pass true, and the security and permission switches pass false.
        SwitchMenu howlingDetectSetting = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection, R.string.hwmconf_setting_howling_detect, true);
        SwitchMenu beautySetting = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu hideSelfSetting = new SwitchMenu(R.id.hwmconf_confsetting_hide_self, R.string.hwmconf_setting_pip, true);
        audioVideoSettings.add(howlingDetectSetting);
        audioVideoSettings.add(beautySetting);
        audioVideoSettings.add(hideSelfSetting);
        MenuContainer audioVideoSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideoSettings);
        // Each container is added right after it is built, so the returned order follows the order
        // of the code.
        list.add(audioVideoSettingContainer);

        // 定制会议设置列表项, 安全设置
        List<IConfMenu> securitySettings = new ArrayList<>();
        SwitchMenu lockMeetingSetting = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false);
        securitySettings.add(lockMeetingSetting);
        MenuContainer securitySettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_security,
                R.string.hwmconf_setting_safe, securitySettings);
                list.add(securitySettingContainer);
                // 定制会议设置列表项, 参会者权限
                List<IConfMenu> meetingPartnerSettings = new ArrayList<>();
        SwitchMenu allowUnMuteSetting = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false);
        SwitchMenu allowSharingSetting = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false);
        meetingPartnerSettings.add(allowUnMuteSetting);
        meetingPartnerSettings.add(allowSharingSetting);
        // Unlike the SDK entries, this switch takes its id and label from the app's own R class.
        meetingPartnerSettings.add(new SwitchMenu(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test1,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test1, false));

        // Participant permissions: two SDK switches followed by the app-defined test switch.
        MenuContainer meetingPartnerSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, meetingPartnerSettings);
        list.add(meetingPartnerSettingContainer);

        // 定制会议设置列表项, 常用设置
        List<IConfMenu> commonSettings = new ArrayList<>();
        // RouterMenu carries a route string in addition to its id and label; this one holds the
        // network-detection route.
        RouterMenu netSetting = new RouterMenu(R.id.hwmconf_confsetting_network_detect,
                R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        commonSettings.add(netSetting);
        MenuContainer commonSettingContainer = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonSettings);
        list.add(commonSettingContainer);

        List<IConfMenu> vmsList = new ArrayList<>();
        // The test entry reuses the menu_conf_setting_menu_test1 label with the plain route string
        // "test", and it sits in its own container built from app resources.
        vmsList.add(new RouterMenu(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test2,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test1, "test"));
        MenuContainer testGroupContainer = new MenuContainer(com.zalvodex.guorentong.buildingedu.R.id.conf_setting_menu_test_group,
                com.zalvodex.guorentong.buildingedu.R.string.menu_conf_setting_menu_test_group, vmsList);
        list.add(testGroupContainer);
        return list;
    }
}
