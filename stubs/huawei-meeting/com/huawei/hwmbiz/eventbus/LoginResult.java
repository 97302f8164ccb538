// Stand-in for the Huawei meeting SDK's LoginResult (com.huawei.hwmbiz.eventbus): who signed in.
package com.huawei.hwmbiz.eventbus;

public class LoginResult {
    private final String userUuid;
    private final String userName;

    public LoginResult(String userUuid, String userName) {
        this.userUuid = userUuid;
        this.userName = userName;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserName() {
        return userName;
    }

    /** The account signed in with: the user's id at the app. */
    public String getAccount() {
        return userUuid;
    }
}
