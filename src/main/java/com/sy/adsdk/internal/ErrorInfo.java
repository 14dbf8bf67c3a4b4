/*
 * Carries one error message, fixed once the object is built.
 */
package com.sy.adsdk.internal;

public final class ErrorInfo {
    public final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }
}
