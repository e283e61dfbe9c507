// Stand-in for the Baidu location SDK's client (not available): it takes positions from Android's
// LocationManager (the last known one on requestLocation, new ones once started) and hands them to the
// registered listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(final Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(final BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(final LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        for (final String provider : manager.getProviders(true)) {
            try {
                // Updates come as often as Android sends them, with no interval taken from the
                // option, and this stub offers no stop() to end them, unlike Baidu's client.
                manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
            } catch (final SecurityException e) {
                // without the location permission nothing is reported
            }
        }
    }

    /**
     * Baidu's client returns 1 when it has not been started; here start() is not needed, the
     * listeners get the newest last known fix before this returns, and 1 means no enabled provider
     * had one.
     */
    public int requestLocation() {
        Location best = null;
        for (final String provider : manager.getProviders(true)) {
            try {
                final Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (final SecurityException e) {
                // without the location permission nothing is reported
            }
        }
        if (best == null) {
            return 1;
        }
        onLocationChanged(best);
        return 0;
    }

    @Override
    public void onLocationChanged(final Location location) {
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                final List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (final Exception e) {
                // no address for this position
            }
        }
        final BDLocation bdLocation = new BDLocation(location, address);
        for (final BDLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }
}
