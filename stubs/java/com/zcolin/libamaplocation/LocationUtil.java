// Stand-in for com.zcolin.libamaplocation.LocationUtil (a wrapper round the AMap location SDK), which
// no registry here serves. It hands on to Android's LocationManager: a recent last known fix, else a
// single update (an older fix when none comes in time), then Android's Geocoder for province, city and
// district. The listener hears getLocation on the main thread, or locationFail() when there is no
// permission, no fix, or no place name for the fix.
package com.zcolin.libamaplocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.Locale;

public class LocationUtil {

    private static final long FRESH_MS   = 10 * 60 * 1000; // a last known fix younger than this is used as it is
    private static final long TIMEOUT_MS = 20 * 1000;      // how long a single update is waited for

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startLocation(final OnGetLocation listener) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (manager == null || (!fine && !coarse)) {
            listener.locationFail();
            return;
        }

        try {
            final Location last = lastKnown(manager);
            if (last != null && System.currentTimeMillis() - last.getTime() < FRESH_MS) {
                resolve(last, listener);
                return;
            }

            String provider = null;
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                resolve(last, listener);
                return;
            }

            final boolean[] done = {false};
            final LocationListener update = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!done[0]) {
                        done[0] = true;
                        resolve(location, listener);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, update, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!done[0]) {
                        done[0] = true;
                        manager.removeUpdates(update);
                        resolve(last, listener);
                    }
                }
            }, TIMEOUT_MS);
        } catch (SecurityException | IllegalArgumentException e) {
            listener.locationFail();
        }
    }

    /**
     * The newest last known fix of all providers, or null.
     */
    private Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * Looks the place names of the fix up with Geocoder off the main thread, and answers on the main thread.
     */
    private void resolve(final Location location, final OnGetLocation listener) {
        if (location == null || !Geocoder.isPresent()) {
            listener.locationFail();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = null;
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        String city = !TextUtils.isEmpty(a.getLocality()) ? a.getLocality() : a.getSubAdminArea();
                        String district = !TextUtils.isEmpty(a.getLocality()) ? a.getSubLocality() : null;
                        if (!TextUtils.isEmpty(city)) {
                            result = new AMapLocation(a.getAdminArea(), city, district);
                        }
                    }
                } catch (Exception ignored) {
                    // no network or no geocoder service: no place name
                }
                final AMapLocation answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            listener.getLocation(answer);
                        } else {
                            listener.locationFail();
                        }
                    }
                });
            }
        }, "LocationUtil-geocoder").start();
    }

    public interface OnGetLocation {
        void getLocation(AMapLocation location);

        void locationFail();
    }
}
