// Stand-in for the Huawei meeting SDK's DeviceStatus (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum DeviceStatus {
    DEVICE_CLOSE(0),
    DEVICE_OPEN(1);

    private final int value;

    DeviceStatus(int value) {
        this.value = value;
    }

    public static DeviceStatus enumOf(int value) {
        for (DeviceStatus item : values()) {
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
