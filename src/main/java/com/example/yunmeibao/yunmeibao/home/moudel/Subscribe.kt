package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One subscribed train; estimatedTime is "yyyy-MM-dd HH:mm:ss".
 */
data class Subscribe(
    var trainNum: String = "",
    var trainType: String = "",
    var category: String = "",
    var createDate: String = "",
    var deliveryPerson: String = "",
    var consignee: String = "",
    var estimatedTime: String = "",
    var updateDate: String = "",
    var currentLocation: String = ""
)
