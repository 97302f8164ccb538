// Stand-in for the Huawei meeting SDK's AudioIOType (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum AudioIOType {
    AUDIO_IO_INPUT(0),
    AUDIO_IO_OUTPUT(1);

    private final int value;

    AudioIOType(int value) {
        this.value = value;
    }

    public static AudioIOType enumOf(int value) {
        for (AudioIOType item : values()) {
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
