// Stand-in for the Huawei meeting SDK's MyInfoModel (com.huawei.hwmbiz.contact.cache.model): the signed-in user.
package com.huawei.hwmbiz.contact.cache.model;

public class MyInfoModel {
    private String uuid;
    private String account;
    private String name;
    private String bindNum;

    public MyInfoModel(CorporateContactInfoModel contact) {
        uuid = contact.getUuid();
        account = contact.getAccount();
        name = contact.getName();
        bindNum = contact.getBindNum();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBindNum() {
        return bindNum;
    }

    public void setBindNum(String bindNum) {
        this.bindNum = bindNum;
    }
}
