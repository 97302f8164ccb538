// Stand-in for the Huawei meeting SDK's HeaderImageUploadState (com.huawei.hwmbiz.eventbus): an EventBus event.
package com.huawei.hwmbiz.eventbus;

public class HeaderImageUploadState {
    private final boolean success;

    public HeaderImageUploadState(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
