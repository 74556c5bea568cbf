package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One vehicle report; status "0" waiting, "1" agreed, "2" refused.
 */
data class ReportRecordContent(
    var platenum: String? = null,
    var emissionStandard: String? = null,
    var vin: String? = null,
    var createDate: String? = null,
    var vehicleLicenceImage: String? = null,
    var vehicleListImage: String? = null,
    var otherImage: String? = null,
    var status: String? = null
)
