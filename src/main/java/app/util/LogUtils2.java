package app.util;

import android.util.Log;

/** The app's logger: debug and error lines under a tag; a null message logs as "null". */
public class LogUtils2 {

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
