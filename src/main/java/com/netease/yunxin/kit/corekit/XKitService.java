package com.netease.yunxin.kit.corekit;

import com.netease.yunxin.kit.corekit.startup.Initializer;

import java.util.Map;

/**
 * A kit service: its name, version and app key, and a method-call entry.
 */
public interface XKitService extends Initializer<XKitService> {
    String getServiceName();

    String getVersionName();

    String getAppKey();

    Object onMethodCall(String methodName, Map<String, ?> arguments);
}
