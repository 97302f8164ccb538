/*
 * Supplies the logo drawable as the notification small icon; initSdkWithToolbar installs this
 * strategy.
 */
package app.conf.menu;

import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.zalvodex.guorentong.buildingedu.R;

public final class DefaultNotificationStrategy implements INotificationStrategy {
    @Override
    public int resSmallIcon() {
        return R.drawable.logo;
    }


}
