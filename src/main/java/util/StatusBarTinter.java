/*
 * Keeps one activity and hands each colour passed to setTint to StatusBarUtils for that activity's
 * status bar.
 */
package util;

import android.app.Activity;

import config.StatusBarUtils;

/** Colours an activity's status bar. */
public class StatusBarTinter {

    private final Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setTint(int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }
}
