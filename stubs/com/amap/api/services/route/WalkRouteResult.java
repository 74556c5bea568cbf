// Stands in for AMap's WalkRouteResult: the app only names it in its listener; no walk route is searched.
package com.amap.api.services.route;

public class WalkRouteResult {
}
