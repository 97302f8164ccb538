/*
 * Describes one custom conference toolbar entry: its icon, its view id and a single label that
 * serves the checked, unchecked and plain text states.
 */
package app.conf.menu;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.buildingedu.R;

/**
 * Description : Custom1Menu，自定义菜单参考
 */
public class Custom1Menu implements IConfMenu {
    @Override
    public int getImage() {
        return R.drawable.live_doing_image;
    }

    @Override
    public int getId() {
        // CustomMenuClickListener and TeachingMenuClickListener branch on this id to pick the
        // click action.
        return R.id.conf_menu_custom1;
    }

    @Override
    public int getCheckedText() {
        return R.string.menu_custom1;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.menu_custom1;
    }

    @Override
    public int getTextRes() {
        return R.string.menu_custom1;
    }
}
