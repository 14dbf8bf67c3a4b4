/*
 * Single-method callback that receives a string message.
 */
package com.sy.adsdk.internal;

public interface MessageCallback {
    void onMessage(String msg);
}
