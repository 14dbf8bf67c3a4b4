package com.zfcm.ad.exception;

/** Stand-in for the zfcm ad SDK's error: a code and a message. */
public class ZFAdError {
    private final int code;
    private final String msg;

    public ZFAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
