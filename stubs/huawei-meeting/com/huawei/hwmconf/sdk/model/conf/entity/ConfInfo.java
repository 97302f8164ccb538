// Stand-in for the Huawei meeting SDK's ConfInfo (com.huawei.hwmconf): the meeting in progress.
package com.huawei.hwmconf.sdk.model.conf.entity;

public class ConfInfo {
    private final String confId;
    private final String subject;

    public ConfInfo(String confId, String subject) {
        this.confId = confId;
        this.subject = subject;
    }

    public String getConfId() {
        return confId;
    }

    public String getSubject() {
        return subject;
    }
}
