// Stand-in for the Huawei meeting SDK's CorporateContactInfoModel (com.huawei.hwmbiz.contact.cache.model): a colleague in the corporate address book.
package com.huawei.hwmbiz.contact.cache.model;

public class CorporateContactInfoModel {
    private String uuid;
    private String account;
    private String name;
    private String bindNum;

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
