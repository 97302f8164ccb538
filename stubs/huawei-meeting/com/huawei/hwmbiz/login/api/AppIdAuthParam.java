// Stand-in for the Huawei meeting SDK's AppIdAuthParam (com.huawei.hwmbiz): an app-id sign-in.
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmsdk.model.result.AppIdAuthInfo;

public class AppIdAuthParam {
    private long expireTime;
    private String nonce;
    private String signature;
    private String thirdUserId;
    private String userName;
    private String userEmail;
    private String userPhone;

    /**
     * This stub returns an empty AppIdAuthInfo and copies none of the fields set here, unlike the
     * real conversion.
     */
    public AppIdAuthInfo toAppIdAuthorizeInfo() {
        return new AppIdAuthInfo();
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getUserName() {
        return userName;
    }
}
