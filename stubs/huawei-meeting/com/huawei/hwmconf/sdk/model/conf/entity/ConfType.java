// Stand-in for the Huawei meeting SDK's ConfType (com.huawei.hwmconf).
package com.huawei.hwmconf.sdk.model.conf.entity;

public enum ConfType {
    NORMAL, WEBINAR
}
