// Stand-in for the Huawei meeting SDK's HeadPortraitInfoModel (com.huawei.hwmbiz.contact.cache.model): a user's picture.
package com.huawei.hwmbiz.contact.cache.model;

public class HeadPortraitInfoModel {
    private String uuid;
    private String url;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEqual(HeadPortraitInfoModel other) {
        return other != null && java.util.Objects.equals(uuid, other.uuid) && java.util.Objects.equals(url, other.url);
    }
}
