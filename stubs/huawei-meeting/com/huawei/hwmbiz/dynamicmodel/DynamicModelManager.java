// Stand-in for the Huawei meeting SDK's DynamicModelManager (com.huawei.hwmbiz): the SDK's
// background model updates, paused during a meeting; none run here.
package com.huawei.hwmbiz.dynamicmodel;

public class DynamicModelManager {
    private static final DynamicModelManager INSTANCE = new DynamicModelManager();
    private boolean paused;

    public static DynamicModelManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
