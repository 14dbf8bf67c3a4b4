package com.sy.adsdk.internal;

/**
 * The reply of one {@link ApiCall}: the HTTP status (-1 when no reply arrived) and the body text.
 */
public final class ApiResponse {
    public final int code;

    @org.jetbrains.annotations.Nullable
    public final String body;

    public ApiResponse(int code, @org.jetbrains.annotations.Nullable String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    /**
     * The error code to report: the HTTP status when the call failed, else the given code (for example
     * a failure code from the body).
     */
    public int mapErrorCode(int code) {
        return isSuccess() ? code : this.code;
    }
}
