// Stand-in for the Huawei meeting SDK's ConfRole (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum ConfRole {
    ROLE_HOST(0),
    ROLE_ATTENDEE(1),
    ROLE_AUDIENCE(2);

    private final int value;

    ConfRole(int value) {
        this.value = value;
    }

    public static ConfRole enumOf(int value) {
        for (ConfRole item : values()) {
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
