// Stand-in for the Huawei meeting SDK's LoginPrivateResultInfo (com.huawei.hwmsdk.model.result): who is signed in to the meeting service.
package com.huawei.hwmsdk.model.result;

public class LoginPrivateResultInfo {
    private String userUuid;
    private String sipNumber;
    private String userName;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
