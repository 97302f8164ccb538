// Stand-in for ijkplayer's LogUtils (tv.danmaku.ijk.media.player): debug logging through Android's Log.
package tv.danmaku.ijk.media.player;

import android.util.Log;

public class LogUtils {
    public static void logd(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
