/*
 * Describes a second custom toolbar entry, with the same icon as Custom1Menu but its own id and
 * one label for every text state.
 */
package app.conf.menu;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.buildingedu.R;

/**
 * Description : Custom2Menu，自定义菜单参考
 */
public class Custom2Menu implements IConfMenu {
    @Override
    public int getImage() {
        return R.drawable.live_doing_image;
    }

    @Override
    public int getId() {
        // Both click listeners send this id to showCustomDialog.
        return R.id.conf_menu_custom2;
    }

    @Override
    public int getCheckedText() {
        return R.string.menu_custom2;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.menu_custom2;
    }

    @Override
    public int getTextRes() {
        return R.string.menu_custom2;
    }
}
