package com.zalvodex.guorentong.myapplication.common.network;

/**
 * A request that reached the server but failed there: the server's resultCode and message.
 */
public class GrtException extends RuntimeException {
    private final int code;

    public GrtException(String message) {
        this(-1, message);
    }

    public GrtException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
