// Stand-in for the 7moor SDK's StatusBarUtils (com.m7.imkfsdk): the status bar's height in pixels,
// from the platform's own dimension.
package com.m7.imkfsdk.utils.statusbar;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {
    public static int getHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
