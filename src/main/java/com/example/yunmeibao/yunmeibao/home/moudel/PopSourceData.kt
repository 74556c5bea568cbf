package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

/**
 * One goods source; Serializable because it travels in route extras, tempList included. Lnglat
 * values are "a,b" strings; type and status may be missing.
 */
data class PopSourceData(
    var id: String = "",
    var orderNum: String = "",
    var type: String? = null,
    var status: String? = null,
    var createDate: String = "",
    var product: String = "",
    var price: String = "",
    var tons: String = "",
    var carsCount: String = "",
    var carType: String = "",
    var orderDistance: String = "",
    var loadingAddress: String = "",
    var loadingSimpleAddress: String = "",
    var loadingLnglat: String = "",
    var unloadingAddress: String = "",
    var unloadingSimpleAddress: String = "",
    var unloadingLnglat: String = "",
    var startUnloadingDate: String = "",
    var unloadingDate: String = "",
    var venderName: String = "",
    var companyName: String = "",
    var mine: String = "",
    var shipper: String = "",
    var shipperMobile: String = "",
    var publisherMobile: String = "",
    var bounty: String = "",
    var bemainingBounty: String = "",
    var remark: String = "",
    var transportationRequire: String = "",
    var tempList: MutableList<TempListData> = mutableListOf()
) : Serializable
