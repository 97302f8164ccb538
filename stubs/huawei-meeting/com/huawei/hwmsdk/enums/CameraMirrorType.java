// Stand-in for the Huawei meeting SDK's CameraMirrorType (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum CameraMirrorType {
    CAMERA_MIRROR_NONE(0),
    CAMERA_MIRROR_HORIZONTAL(1);

    private final int value;

    CameraMirrorType(int value) {
        this.value = value;
    }

    public static CameraMirrorType enumOf(int value) {
        for (CameraMirrorType item : values()) {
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
