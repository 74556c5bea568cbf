package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One unloading forecast row; isZhuangche "1" allows loading.
 */
data class Content(
    var vendername: String? = null,
    var createDate: String? = null,
    var totalVehicle: String? = null,
    var appointmentdate: String? = null,
    var mineralname: String? = null,
    var status: String? = null,
    var isZhuangche: String? = null
)
