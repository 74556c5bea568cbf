// Stands in for AMap's AMapLocationClient: reports once the device's newest last known fix, its address from the device's geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.core.AndroidGeocoder;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts one lookup of the newest last known fix, unlike AMap's client, which by default keeps
     * locating at an interval until stopped.
     */
    public void startLocation() {
        main.post(this::locate);
    }

    /** Drops the listener: a fix still under way is no longer reported. */
    public void onDestroy() {
        listener = null;
    }

    private void locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fail(AMapLocation.ERROR_CODE_NO_PERMISSION, "location permission not granted");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        if (newest == null) {
            fail(AMapLocation.ERROR_CODE_NO_FIX, "no location fix");
            return;
        }
        AMapLocation location = new AMapLocation(newest);
        // The address comes from the device geocoder here rather than from AMap's own service.
        AndroidGeocoder.fromLocation(context, location.getLatitude(), location.getLongitude(), 1, (addresses, error) -> {
            if (!addresses.isEmpty()) {
                location.setAddress(AndroidGeocoder.text(addresses.get(0).getAddressLine(0)));
            }
            report(location);
        });
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void fail(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        location.setErrorInfo(errorInfo);
        report(location);
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
