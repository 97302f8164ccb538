/*
 * Supplies the app's logo drawable as the notification small icon; initSdkWithMenuItem installs
 * this strategy.
 */
package app.conf.menu;

import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.zalvodex.guorentong.buildingedu.R;

public final class ConfNotificationStrategy implements INotificationStrategy {
    @Override
    public int resSmallIcon() {
        return R.drawable.logo;
    }
}
