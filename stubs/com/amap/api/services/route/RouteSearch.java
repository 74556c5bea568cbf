// Stands in for AMap's RouteSearch: a driving route is the straight line from start to end, its length the great-circle distance.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    private static final double EARTH_RADIUS_M = 6371008.8;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        /**
         * Pass-by points, avoid areas and the avoid road are ignored, and the stored mode is never
         * read, so none of them shape the route as in AMap.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        DriveStep step = new DriveStep(Arrays.asList(from, to));
        DrivePath path = new DrivePath(Collections.singletonList(step), (float) distance(from, to));
        DriveRouteResult result = new DriveRouteResult(Collections.singletonList(path));
        main.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * Great-circle (haversine) distance; min(1, …) keeps rounding from pushing asin out of range.
     * E.g. (0,0) to (0,1) gives about 111195 m, whatever roads lie between.
     */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
