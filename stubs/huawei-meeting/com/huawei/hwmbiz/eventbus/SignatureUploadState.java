// Stand-in for the Huawei meeting SDK's SignatureUploadState (com.huawei.hwmbiz.eventbus): an EventBus event.
package com.huawei.hwmbiz.eventbus;

public class SignatureUploadState {
    private final boolean success;

    public SignatureUploadState(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
