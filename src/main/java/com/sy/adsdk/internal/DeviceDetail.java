package com.sy.adsdk.internal;

/** Device detail slot of DeviceInfo2; nothing in the code fills it. */
public final class DeviceDetail {
}
