// Stands in for AMap's INaviInfoCallback: the app passes none.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
