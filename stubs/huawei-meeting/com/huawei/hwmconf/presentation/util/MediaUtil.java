// Stand-in for the Huawei meeting SDK's MediaUtil (com.huawei.hwmconf): the ring of an incoming
// meeting; no sound is played here.
package com.huawei.hwmconf.presentation.util;

public class MediaUtil {
    private static final MediaUtil INSTANCE = new MediaUtil();

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    public void stopPlayer() {
    }
}
