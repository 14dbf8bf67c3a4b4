package com.sy.adsdk.api.internal;

/** Bridge the host may hand to a plugin; the host offers none (HostServiceImpl.getBridge answers null). */
public interface IBridge {
}
