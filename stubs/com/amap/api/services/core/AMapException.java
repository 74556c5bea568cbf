// Stands in for AMap's search AMapException: the result codes the search stand-ins report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The device's geocoder failed or has no service. */
    public static final int CODE_AMAP_LOOKUP_FAILED = 1900;
}
