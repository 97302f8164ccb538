package util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Colours an activity's status bar. */
public class StatusBarTinter {

    private final Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setTint(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
