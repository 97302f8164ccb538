// Stand-in for the Huawei meeting SDK's AudioRouteType (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum AudioRouteType {
    AUDIO_ROUTE_SPEAKER(0),
    AUDIO_ROUTE_EARPIECE(1),
    AUDIO_ROUTE_HEADSET(2),
    AUDIO_ROUTE_BLUETOOTH(3);

    private final int value;

    AudioRouteType(int value) {
        this.value = value;
    }

    public static AudioRouteType enumOf(int value) {
        for (AudioRouteType item : values()) {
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
