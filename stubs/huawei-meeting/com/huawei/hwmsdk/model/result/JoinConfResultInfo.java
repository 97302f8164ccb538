// Stand-in for the Huawei meeting SDK's JoinConfResultInfo (com.huawei.hwmsdk.model.result): the meeting just joined.
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;

public class JoinConfResultInfo {
    private String confId;
    private String vmrConfId;
    private String confSubject;
    private boolean isCamOn;
    private boolean isMicOn;
    private ConfMediaType mediaType;
    private ConfRole selfConfRole;
    private boolean isWebinar;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public void setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public void setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public void setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
    }

    public ConfMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(ConfMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public ConfRole getSelfConfRole() {
        return selfConfRole;
    }

    public void setSelfConfRole(ConfRole selfConfRole) {
        this.selfConfRole = selfConfRole;
    }

    public boolean getIsWebinar() {
        return isWebinar;
    }

    public void setIsWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
    }
}
