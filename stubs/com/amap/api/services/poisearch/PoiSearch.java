// Stands in for AMap's PoiSearch: finds places by keyword through the device's geocoder; only places with coordinates count.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.AndroidGeocoder;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class PoiSearch {
    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;

        /**
         * The category is dropped, so AMap's category filter has no effect on what this search
         * finds.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // City and query text are joined into one geocoder name, and the page size caps how many
        // addresses come back; there is only ever one page.
        AndroidGeocoder.fromName(context, query.getCity() + query.getQueryString(), query.getPageSize(),
                (addresses, error) -> {
                    if (listener == null) {
                        return;
                    }
                    if (error != null) {
                        listener.onPoiSearched(null, AMapException.CODE_AMAP_LOOKUP_FAILED);
                        return;
                    }
                    ArrayList<PoiItem> pois = new ArrayList<>();
                    for (Address a : addresses) {
                        if (!a.hasLatitude() || !a.hasLongitude()) {
                            continue;
                        }
                        pois.add(new PoiItem(AndroidGeocoder.text(a.getFeatureName()),
                                AndroidGeocoder.text(a.getAddressLine(0)),
                                new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                AndroidGeocoder.text(a.getAdminArea()), AndroidGeocoder.text(a.getLocality()),
                                AndroidGeocoder.text(a.getSubLocality())));
                    }
                    listener.onPoiSearched(new PoiResult(pois), AMapException.CODE_AMAP_SUCCESS);
                });
    }
}
