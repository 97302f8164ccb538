// Stand-in for the Huawei meeting SDK's ConfMediaType (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum ConfMediaType {
    CONF_MEDIA_AUDIO(0),
    CONF_MEDIA_VIDEO(1);

    private final int value;

    ConfMediaType(int value) {
        this.value = value;
    }

    public static ConfMediaType enumOf(int value) {
        for (ConfMediaType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }

    public int getValue() {
        return value;
    }
}
