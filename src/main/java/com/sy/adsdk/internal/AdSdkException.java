/*
 * Checked exception for SDK errors, built from either a message or a wrapped cause.
 */
package com.sy.adsdk.internal;

/**
 * SDK异常。
 */
public class AdSdkException extends Exception {

    public AdSdkException(String message) {
        super(message);
    }

    public AdSdkException(Throwable cause) {
        super(cause);
    }

}
