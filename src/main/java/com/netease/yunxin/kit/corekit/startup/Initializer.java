package com.netease.yunxin.kit.corekit.startup;

import android.content.Context;

import java.util.List;

/**
 * A component that is set up at start, after the initializers it depends on.
 */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
