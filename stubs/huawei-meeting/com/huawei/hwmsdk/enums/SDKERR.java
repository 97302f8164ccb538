// Stand-in for the Huawei meeting SDK's SDKERR (com.huawei.hwmsdk.enums): result codes.
package com.huawei.hwmsdk.enums;

public enum SDKERR {
    SDKERR_SUCCESS(0, "success"),
    SDK_UNAVAILABLE(1, "the meeting engine is not available"),
    SDK_CONF_EXIST(2, "already in a meeting"),
    SDK_CALL_AA_USERLOGINED_ERROR(3, "the user is already logged in"),
    UISDK_REPEATED_LOGIN_ERROR(4, "repeated login"),
    SDKERR_UNKNOWN(-1, "unknown error");

    private final int value;
    private final String description;

    SDKERR(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public static SDKERR enumOf(int value) {
        for (SDKERR error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return SDKERR_UNKNOWN;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
