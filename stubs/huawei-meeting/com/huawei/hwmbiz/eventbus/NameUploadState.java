// Stand-in for the Huawei meeting SDK's NameUploadState (com.huawei.hwmbiz.eventbus): an EventBus event.
package com.huawei.hwmbiz.eventbus;

public class NameUploadState {
    private final boolean success;

    public NameUploadState(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
