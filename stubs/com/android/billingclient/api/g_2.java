package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's result object (shrunk name g_2): holds the response code,
 * debug message and sub-response code it is built with. It connects to no store.
 */
public final class g_2 {
    private final int responseCode;
    private final String debugMessage;
    private final int subResponseCode;

    public g_2(int responseCode, String debugMessage, int subResponseCode) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.subResponseCode = subResponseCode;
    }

    public int a() {
        return responseCode;
    }

    public int b() {
        return subResponseCode;
    }

    public String c() {
        return debugMessage;
    }
}
