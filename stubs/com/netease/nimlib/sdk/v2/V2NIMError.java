package com.netease.nimlib.sdk.v2;

/**
 * Stand-in for the IM SDK's error: a code and a description.
 */
public class V2NIMError {
    private final int code;
    private final String desc;

    public V2NIMError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
