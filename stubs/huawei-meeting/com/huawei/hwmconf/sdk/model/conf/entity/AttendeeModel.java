// Stand-in for the Huawei meeting SDK's AttendeeModel (com.huawei.hwmconf.sdk.model.conf.entity): one participant.
package com.huawei.hwmconf.sdk.model.conf.entity;

public class AttendeeModel {
    private String number;
    private String name;
    private String accountId;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
