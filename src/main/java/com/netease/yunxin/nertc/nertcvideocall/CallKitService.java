package com.netease.yunxin.nertc.nertcvideocall;

import android.content.Context;

import com.netease.yunxin.kit.corekit.XKitService;
import com.netease.yunxin.kit.corekit.startup.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m50.k_2;
import m50.l_2;

public class CallKitService implements XKitService {

    @k_2
    @Override
    public String getServiceName() {
        return "CallKit";
    }

    @k_2
    @Override
    public String getVersionName() {
        // Keep this literal in step with the version set in EventNewParam, which repeats it.
        return "4.8.2";
    }

    @l_2
    @Override
    public String getAppKey() {
        return null;
    }

    @l_2
    @Override
    public Object onMethodCall(@k_2 String methodName, @l_2 Map<String, ?> arguments) {
        return null;
    }

    @Override
    public XKitService create(@k_2 Context context) {
        return null;
    }

    @k_2
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Returns a new empty list on each call, so no initializer must run before this service.
        return new ArrayList<Class<? extends Initializer<?>>>();
    }
}
