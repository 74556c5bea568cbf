// Stands in for AMap's GeocodeSearch: turns a point into an address through the device's geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.AndroidGeocoder;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AndroidGeocoder.fromLocation(context, query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1,
                (addresses, error) -> {
                    if (listener == null) {
                        return;
                    }
                    if (error != null) {
                        listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_LOOKUP_FAILED);
                        return;
                    }
                    RegeocodeAddress found = null;
                    if (!addresses.isEmpty()) {
                        Address a = addresses.get(0);
                        // Fields come from the first device address (its first address line, admin
                        // area, locality and sub-locality), whereas AMap's search fills them from
                        // its own service.
                        found = new RegeocodeAddress(AndroidGeocoder.text(a.getAddressLine(0)),
                                AndroidGeocoder.text(a.getAdminArea()), AndroidGeocoder.text(a.getLocality()),
                                AndroidGeocoder.text(a.getSubLocality()));
                    }
                    listener.onRegeocodeSearched(new RegeocodeResult(found), AMapException.CODE_AMAP_SUCCESS);
                });
    }
}
