package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's pending call result that can be aborted.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
