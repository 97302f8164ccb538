package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The live room's one running tick (the roll-call countdown): interval calls its listener every
 * period on the main thread, counting the ticks from 0; cancel stops it, and clear, when the room
 * closes, stops whatever still runs. Starting a new interval stops the previous one.
 */
public final class SessionCleaner {

    public interface TickListener {
        void onTick(long number);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable running;

    private SessionCleaner() {
    }

    public static void interval(final long periodMs, final TickListener listener) {
        cancel();
        running = new Runnable() {
            private long number;

            @Override
            public void run() {
                if (running != this) {
                    return;
                }
                HANDLER.postDelayed(this, periodMs);
                listener.onTick(number++);
            }
        };
        HANDLER.postDelayed(running, periodMs);
    }

    public static void cancel() {
        if (running != null) {
            HANDLER.removeCallbacks(running);
            running = null;
        }
    }

    public static void clear() {
        cancel();
    }
}
