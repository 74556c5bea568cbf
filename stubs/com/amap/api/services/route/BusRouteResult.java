// Stands in for AMap's BusRouteResult: the app only names it in its listener; no bus route is searched.
package com.amap.api.services.route;

public class BusRouteResult {
}
