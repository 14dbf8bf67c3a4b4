package com.netease.nimlib.sdk.v2;

/**
 * Stand-in for the IM SDK's failure callback.
 */
public interface V2NIMFailureCallback {
    void onFailure(V2NIMError error);
}
