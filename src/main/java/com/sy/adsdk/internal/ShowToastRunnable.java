package com.sy.adsdk.internal;

import android.content.Context;

/**
 * Posted to the main looper by ToastUtil.show2 when it is called from another thread.
 */
public final class ShowToastRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final int duration;

    public ShowToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.instance.showToast(this.context, this.message, this.duration);
    }
}
