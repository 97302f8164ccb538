// Stand-in for the Huawei meeting SDK's PasswordJoinConfParam (com.huawei.cloudlink.openapi).
package com.huawei.cloudlink.openapi.api.param;

public class PasswordJoinConfParam {
    private String confId;
    private String password;
    private String nickname;
    private boolean cameraOn;
    private boolean micOn;

    public PasswordJoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    /**
     * The password is stored but never read in this stub, so joining ignores it; the real SDK
     * joins with it.
     */
    public PasswordJoinConfParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordJoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public PasswordJoinConfParam setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
        return this;
    }

    public PasswordJoinConfParam setMicOn(boolean micOn) {
        this.micOn = micOn;
        return this;
    }

    public String getConfId() {
        return confId;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public boolean isMicOn() {
        return micOn;
    }

    @Override
    public String toString() {
        return "PasswordJoinConfParam{confId=" + confId + ", nickname=" + nickname
                + ", cameraOn=" + cameraOn + ", micOn=" + micOn + "}";
    }
}
