// Stands in for AMap's GeocodeResult: the app only names it in its listener; no address search is made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
