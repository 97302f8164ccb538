/*
 * Wraps one private SharedPreferences file behind a singleton that is created on demand. init must
 * run before getInstance, which otherwise returns null, and every write commits synchronously.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public static final String PREF_NAME = "gensee_pref";

    public static final String KEY_MIC_STATUS = "MIC_STATUS";
    public static final String KEY_CAMERA_STATUS = "CAMERA_STATUS";
    public static final String KEY_VIDEO_SELF_ACTIVED = "VIDEO_SELF_ACTIVED";
    public static final String KEY_PUB_VIDEO_DECODE_TYPE = "PUB_VIDEO_DECODE_TYPE";
    public static final String KEY_VIDEO_RESOLUTION = "VIDEO_RESOLUTION";

    public SharedPreferences prefs;
    public static PrefsManager instance;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * The class lock stops concurrent callers from creating two instances. On first creation the
     * mic, camera and self-video keys are reset to -1, so values stored by an earlier process are
     * cleared the first time a new process calls init.
     */
    public static void init(Context context) {
        synchronized (PrefsManager.class) {
            if (instance == null) {
                instance = new PrefsManager(context);
                instance.writeInt(KEY_MIC_STATUS, -1);
                instance.writeInt(KEY_CAMERA_STATUS, -1);
                instance.writeInt(KEY_VIDEO_SELF_ACTIVED, -1);
            }
        }
    }

    public boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int readInt(String key) {
        // A missing key reads as -1, the same value init writes, so a caller cannot tell an unset
        // key from a reset one.
        return prefs.getInt(key, -1);
    }

    public void writeBoolean(String key, boolean val) {
        prefs.edit().putBoolean(key, val).commit();
    }

    public void writeInt(String key, int val) {
        prefs.edit().putInt(key, val).commit();
    }
}
