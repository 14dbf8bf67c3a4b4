package com.sy.adsdk.internal;

/** One entry of DeviceInfo2.m5rs; nothing in the code fills it. */
public final class DeviceMark {
}
