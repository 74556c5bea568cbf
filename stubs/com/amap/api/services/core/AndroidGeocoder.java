// Not part of AMap: the search and location stand-ins' shared lookup through android.location.Geocoder.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class AndroidGeocoder {
    /** Called on the main thread with the addresses found, or with an error text and an empty list. */
    public interface Result {
        void onResult(List<Address> addresses, String error);
    }

    private static Context owner;
    private static Geocoder shared;

    private AndroidGeocoder() {
    }

    /** The one geocoder all lookups of this application go through (a test sets its answers on it). */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (shared == null || owner != app) {
            owner = app;
            shared = new Geocoder(app);
        }
        return shared;
    }

    public static void fromName(Context context, String name, int max, Result result) {
        Geocoder geocoder = geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, max, listener(result));
        } else {
            try {
                deliver(result, geocoder.getFromLocationName(name, max), null);
            } catch (IOException e) {
                deliver(result, null, e.toString());
            }
        }
    }

    public static void fromLocation(Context context, double latitude, double longitude, int max, Result result) {
        Geocoder geocoder = geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(latitude, longitude, max, listener(result));
        } else {
            try {
                deliver(result, geocoder.getFromLocation(latitude, longitude, max), null);
            } catch (IOException e) {
                deliver(result, null, e.toString());
            }
        }
    }

    /** An address field as AMap gives it: never null. */
    public static String text(String value) {
        return value == null ? "" : value;
    }

    private static Geocoder.GeocodeListener listener(Result result) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                deliver(result, addresses, null);
            }

            @Override
            public void onError(String errorMessage) {
                deliver(result, null, errorMessage == null ? "geocoder error" : errorMessage);
            }
        };
    }

    private static void deliver(Result result, List<Address> addresses, String error) {
        List<Address> found = addresses == null ? Collections.<Address>emptyList() : addresses;
        new Handler(Looper.getMainLooper()).post(() -> result.onResult(found, error));
    }
}
