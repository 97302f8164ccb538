// Stand-in for the Huawei meeting SDK's CameraPosition (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum CameraPosition {
    CAMERA_FRONT(0),
    CAMERA_BACK(1);

    private final int value;

    CameraPosition(int value) {
        this.value = value;
    }

    public static CameraPosition enumOf(int value) {
        for (CameraPosition item : values()) {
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
