package app.conf.menu;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.buildingedu.R;

/**
 * Description : TeachingActivitiesMenu，自定义菜单参考
 */
public class TeachingActivitiesMenu implements IConfMenu {
    @Override
    public int getImage() {
        return R.drawable.icon_teaching_activities_blue;
    }

    @Override
    public int getId() {
        // Shares conf_menu_custom1 with Custom1Menu, so clicks take the same branch. It differs
        // only in icon and label.
        return R.id.conf_menu_custom1;
    }

    @Override
    public int getCheckedText() {
        return R.string.menu_custom3;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.menu_custom3;
    }

    @Override
    public int getTextRes() {
        return R.string.menu_custom3;
    }
}
