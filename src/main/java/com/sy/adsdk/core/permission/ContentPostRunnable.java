package com.sy.adsdk.core.permission;

import android.view.View;


/**
 * Posted on the permission screen's content panel once it is laid out: the panel, invisible in the
 * layout, slides in from the top while the system prompt is up. Nothing happens once the activity
 * is finishing.
 */
public final class ContentPostRunnable implements Runnable {
    public final View view;
    public final AdPermissionActivity activity;

    public ContentPostRunnable(View view, AdPermissionActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.view.setTranslationY(-this.view.getHeight());
        this.view.setVisibility(View.VISIBLE);
        this.view.animate().translationY(0f).setDuration(300L).start();
    }
}
