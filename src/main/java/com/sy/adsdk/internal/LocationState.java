/*
 * Static holder for shared location state: the location manager and listener, the last location
 * and the time it was taken. The Context is held through a SoftReference, so it may be cleared
 * under memory pressure.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.sy.adsdk.api.SYLocation;

import java.lang.ref.SoftReference;

/** 定位状态容器：缓存 LocationManager/Listener、最近定位结果与定位时间。 */
public final class LocationState {

    public LocationState() {
        super();
    }

    public static SoftReference<Context> contextRef;
    public static LocationManager locationManager;
    public static LocationListener locationListener;
    public static SYLocation location;
    public static long lastLocationTime;
}
