/*
 * Registers the call kit with the XKit service framework under the name CallKit and version 4.8.2,
 * the same values EventNewParam carries. Every other hook is a stub: there is no app key,
 * onMethodCall and create both return null, and dependencies returns a new empty list on each
 * call, so no initializer is declared as a prerequisite.
 */
package com.netease.yunxin.nertc.nertcvideocall;

import android.content.Context;

import com.netease.yunxin.kit.corekit.XKitService;
import com.netease.yunxin.kit.corekit.startup.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CallKitService implements XKitService {

    @NotNull
    @Override
    public String getServiceName() {
        return "CallKit";
    }

    @NotNull
    @Override
    public String getVersionName() {
        return "4.8.2";
    }

    @Nullable
    @Override
    public String getAppKey() {
        return null;
    }

    @Nullable
    @Override
    public Object onMethodCall(@NotNull String methodName, @Nullable Map<String, ?> arguments) {
        return null;
    }

    @Override
    public XKitService create(@NotNull Context context) {
        return null;
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<Class<? extends Initializer<?>>>();
    }
}
