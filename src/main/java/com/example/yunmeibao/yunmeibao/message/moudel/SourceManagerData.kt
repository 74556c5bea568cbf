package com.example.yunmeibao.yunmeibao.message.moudel

import java.io.Serializable

/**
 * One waybill of the driver's or owner's list; Serializable because it travels in route extras.
 * The pound and voucher pictures, shipperMobile and otherReson may be missing.
 */
data class SourceManagerData(
    var id: String = "",
    var hyId: String = "",
    var ydNum: String = "",
    var orderNum: String = "",
    var type: String = "",
    var status: String = "",
    var createDate: String = "",
    var updateDate: String = "",
    var platenum: String = "",
    var driverName: String = "",
    var driverMobile: String = "",
    var shipper: String = "",
    var shipperMobile: String? = null,
    var loadingAddress: String = "",
    var loadingSimpleAddress: String = "",
    var unloadingAddress: String = "",
    var unloadingSimpleAddress: String = "",
    var unloadingDate: String = "",
    var venderName: String = "",
    var companyName: String = "",
    var mine: String = "",
    var product: String = "",
    var price: String = "",
    var orderDistance: String = "",
    var tons: String = "",
    var rough: String = "",
    var tare: String = "",
    var unloadTons: String = "",
    var freight: String = "",
    var serviceCharge: String = "",
    var applyCost: String = "",
    var otherReson: String? = null,
    var otherMoney: String = "",
    var isShareMoney: String = "",
    var remarks: String = "",
    var yhRemark: String = "",
    var transportationRequire: String = "",
    var carType: String = "",
    var loadingPound: String? = null,
    var unloadingPound: String? = null,
    var voucherPic: String? = null
) : Serializable
