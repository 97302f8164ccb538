package app.util;

import android.os.SystemClock;

/** Drops a second tap that comes within {@link #MIN_CLICK_INTERVAL} ms of the last accepted one. */
public class ClickUtils {

    public static final long MIN_CLICK_INTERVAL = 800L;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A second check within the same tap (the holder and then its listener both ask) is not a fast
        // click, nor is one on a clock that restarted (a test after another).
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
