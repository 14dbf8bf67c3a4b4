package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds registered callbacks of one type and passes each event to all of them; the subclass is
 * the inner callback that receives the events.
 */
public class NERtcProxyMgr<T> {

    public interface Action<T> {
        void run(T callback);
    }

    private final List<T> callbacks = new CopyOnWriteArrayList<>();
    private T innerCallback;

    protected void initInnerCallback(T callback) {
        innerCallback = callback;
    }

    public T getInnerCallback() {
        return innerCallback;
    }

    public void addCallback(T callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(T callback) {
        callbacks.remove(callback);
    }

    protected void iterateCallback(Action<T> action) {
        for (T callback : callbacks) {
            action.run(callback);
        }
    }
}
