// Stand-in for the 7moor customer-service SDK's KfStartHelper (com.m7.imkfsdk): the chat service
// can't be had here; starting a chat keeps who asked for it and opens no session.
package com.m7.imkfsdk;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private String appKey;
    private String userName;
    private String userId;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void initSdkChat(String appKey, String userName, String userId) {
        this.appKey = appKey;
        this.userName = userName;
        this.userId = userId;
    }
}
