/*
 * A single shared instance starts one AMap location client per call and reports the outcome to the
 * listener's onSuccess or onFail.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient

/**
 * One-shot location through AMap's location client: the first fix or error is passed on and the
 * client is released.
 */
class LocationUtils private constructor() {

    interface OnLocationChangedListener {
        fun onSuccess(latitude: Double, longitude: Double, amapLocation: AMapLocation?)

        fun onFail(errCode: Int, errInfo: String?)
    }

    fun getLoacattion(activity: Activity?, listener: OnLocationChangedListener) {
        // The !! throws if activity is null, before any client is made. Only the application
        // context is passed to the client.
        val client = AMapLocationClient(activity!!.applicationContext)
        client.setLocationListener { location ->
            client.onDestroy()
            if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                listener.onSuccess(location.latitude, location.longitude, location)
            } else {
                listener.onFail(location.errorCode, location.errorInfo)
            }
        }
        client.startLocation()
    }

    companion object {
        /**
         * The instance holds no state, so every caller can share it.
         */
        private val instance = LocationUtils()

        fun getInstance(): LocationUtils = instance
    }
}
