/*
 * Wraps a Function0 as a Runnable; any Throwable thrown by the callback is logged rather than
 * propagated to whoever runs it.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {
    public final Function0 callback;

    @Override
    public final void run() {
        try {
            this.callback.invoke();
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    public InvokeRunnable(Function0 callback) {
        this.callback = callback;
    }
}
