// Stands in for AMap's Inputtips: place suggestions for typed text from the device's geocoder.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.AndroidGeocoder;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        // City and keyword form one geocoder name, e.g. "上海" and "外滩" give "上海外滩", capped at 10
        // places, instead of AMap's separate city setting.
        AndroidGeocoder.fromName(context, query.getCity() + query.getKeyword(), MAX_TIPS, (addresses, error) -> {
            if (listener == null) {
                return;
            }
            List<Tip> tips = new ArrayList<>();
            for (Address a : addresses) {
                LatLonPoint point = a.hasLatitude() && a.hasLongitude()
                        ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                String district = AndroidGeocoder.text(a.getAdminArea()) + AndroidGeocoder.text(a.getLocality())
                        + AndroidGeocoder.text(a.getSubLocality());
                tips.add(new Tip(AndroidGeocoder.text(a.getFeatureName()), district,
                        AndroidGeocoder.text(a.getAddressLine(0)), point));
            }
            // A failed lookup still hands the listener a list that is empty, not null.
            listener.onGetInputtips(tips, error == null ? AMapException.CODE_AMAP_SUCCESS
                    : AMapException.CODE_AMAP_LOOKUP_FAILED);
        });
    }
}
