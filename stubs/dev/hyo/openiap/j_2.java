package dev.hyo.openiap;

/** Stand-in for the shrunk openiap billing result: holds code, message and sub-response code. */
public final class j_2 {
    private final int code;
    private final String message;
    private final SubResponseCodeAndroid subResponseCode;

    public j_2(int code, String message, SubResponseCodeAndroid subResponseCode) {
        this.code = code;
        this.message = message;
        this.subResponseCode = subResponseCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SubResponseCodeAndroid getSubResponseCode() {
        return subResponseCode;
    }
}
