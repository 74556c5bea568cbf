package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One car found by plate; status "0" masks the mobile.
 */
data class FoundCarData(
    var divernumber: String = "",
    var count: String = "",
    var vehicletype: String = "",
    var drivername: String = "",
    var mobile: String? = null,
    var status: String = ""
)
