/*
 * Builds one RequestManager, backed by an AdStorage, the first time it is needed and hands out
 * that same instance afterwards. getAdRequestManager uses double-checked locking on the volatile
 * instance field, so racing first calls create one holder, and every later call ignores the
 * Context it is given.
 */
package com.sy.adsdk.internal;

import android.content.Context;

public class AdManagerHolder {
    public final Context appContext;
    public RequestManager adRequestManager;

    public AdManagerHolder(Context context) {
        appContext = context.getApplicationContext();
        if (Logger.enabled) {
            Logger.log("context=" + context + ", appContext=" + appContext);
        }

        AdStorage adStorage = new AdStorage(context);
        adRequestManager = new RequestManager(this, adStorage);
    }

    public static volatile AdManagerHolder instance;

    public static RequestManager getAdRequestManager(Context context) {
        if (instance == null) {
            synchronized (AdManagerHolder.class) {
                if (instance == null) {
                    instance = new AdManagerHolder(context.getApplicationContext());
                }
            }
        }
        return instance.adRequestManager;
    }

}
