/*
 * Keeps one flag in a private shared-preferences file: whether playback over a mobile network is
 * allowed without asking. Every call goes through the single shared instance and opens the file
 * from the context passed in, so nothing is cached between calls.
 */
package cn.jzvd.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's own settings: whether videos may play over a mobile network without asking.
 */
public class SPUtils {
    private static final String FILE = "jzvd_custom";
    private static final String KEY_NET_STATUS = "net_status";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void storeNetStatus(Context context, boolean allowMobileNetwork) {
        // apply() commits to memory at once and writes to disk in the background, so a read right
        // after this already sees the new value.
        preferences(context).edit().putBoolean(KEY_NET_STATUS, allowMobileNetwork).apply();
    }

    public boolean getNetStatus(Context context) {
        // Until something is stored, the flag reads as false, meaning mobile playback is not
        // allowed.
        return preferences(context).getBoolean(KEY_NET_STATUS, false);
    }
}
