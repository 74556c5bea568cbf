// Stands in for AMap's RegeocodeResult: the address found for a point (null when none was).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
