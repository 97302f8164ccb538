// Stand-in for the Huawei meeting SDK's SimCallPhase (com.huawei.hwmsdk.enums).
package com.huawei.hwmsdk.enums;

public enum SimCallPhase {
    SIM_CALL_START(0),
    SIM_CALL_END(1);

    private final int value;

    SimCallPhase(int value) {
        this.value = value;
    }

    public static SimCallPhase enumOf(int value) {
        for (SimCallPhase item : values()) {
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
