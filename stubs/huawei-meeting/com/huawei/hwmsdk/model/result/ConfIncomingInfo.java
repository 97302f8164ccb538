// Stand-in for the Huawei meeting SDK's ConfIncomingInfo (com.huawei.hwmsdk.model.result): a meeting that calls in.
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;

public class ConfIncomingInfo {
    private String subject;
    private ConfMediaType confMediaType;
    private int confHandle;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public void setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
    }

    public int getConfHandle() {
        return confHandle;
    }

    public void setConfHandle(int confHandle) {
        this.confHandle = confHandle;
    }
}
