/*
 * Receives a location fix and converts it to an SYLocation. It publishes the fix in LocationState
 * and to an optional callback, then unregisters the listener held in LocationState so updates stop
 * after the first fix.
 */
package com.sy.adsdk.internal;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.sy.adsdk.api.SYLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class LocationUpdateListener implements LocationListener {
    /**
     * May be null; in that case the location is only stored in LocationState.
     */
    public final Function1 callback;

    public LocationUpdateListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(@NotNull Location location) {
        try {
            SYLocation it = new SYLocation();
            it.setLatitude(location.getLatitude());
            it.setLongitude(location.getLongitude());
            it.setLocationTime(location.getTime());
            it.setProvider(4);
            // The fix is stored before the callback runs, so code that reads
            // LocationState.location inside the callback already sees it.
            LocationState.location = it;
            if (Logger.enabled) Logger.INSTANCE.log("location=" + location);
            Function1 locationCallback = this.callback;
            if (locationCallback != null) locationCallback.invoke(it);
            // Stop updates once a location has been received
            LocationListener listener = LocationState.locationListener;
            if (listener != null) {
                LocationManager manager = LocationState.locationManager;
                if (manager != null) manager.removeUpdates(listener);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
    }

    /**
     * The remaining listener methods do nothing, and provider changes do not affect the stored
     * location.
     */
    @Override
    public void onFlushComplete(int requestCode) {
    }

    @Override
    public void onProviderDisabled(@NotNull String provider) {
    }

    @Override
    public void onProviderEnabled(@NotNull String provider) {
    }

    @Override
    public void onStatusChanged(@Nullable String provider, int status, @Nullable Bundle extras) {
    }
}
