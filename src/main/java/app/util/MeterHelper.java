package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The study heartbeat of a screen: while started it calls its listener's onTimeKeep once every
 * period (a minute unless set), on the main thread; stop pauses it, destroy ends it for good.
 */
public class MeterHelper {
    public static final long DEFAULT_PERIOD_MS = 60_000L;

    public interface TimeKeepListener {
        void onTimeKeep();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTimeKeep();
            }
            handler.postDelayed(this, periodMs);
        }
    };
    private TimeKeepListener listener;
    private long periodMs = DEFAULT_PERIOD_MS;
    private boolean running;
    private boolean destroyed;

    public static MeterHelper create(Activity activity) {
        return new MeterHelper();
    }

    public void setListener(TimeKeepListener listener) {
        this.listener = listener;
    }

    public void setPeriod(long periodMs) {
        this.periodMs = periodMs;
    }

    public void start() {
        if (!running && !destroyed) {
            running = true;
            handler.postDelayed(tick, periodMs);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stop();
        destroyed = true;
        listener = null;
    }
}
