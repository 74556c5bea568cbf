// Stands in for AMap's RideRouteResult: the app only names it in its listener; no ride route is searched.
package com.amap.api.services.route;

public class RideRouteResult {
}
