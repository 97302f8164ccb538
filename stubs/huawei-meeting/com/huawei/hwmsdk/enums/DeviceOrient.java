// Stand-in for the Huawei meeting SDK's DeviceOrient (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum DeviceOrient {
    PORTRAIT(0),
    LANDSCAPE(1);

    private final int value;

    DeviceOrient(int value) {
        this.value = value;
    }

    public static DeviceOrient enumOf(int value) {
        for (DeviceOrient item : values()) {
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
