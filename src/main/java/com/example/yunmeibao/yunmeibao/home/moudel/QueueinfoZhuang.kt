package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One loading queue row; queuestatus "0" to "5".
 */
data class QueueinfoZhuang(
    var platenum: String = "",
    var type: String = "",
    var nums: String = "",
    var drivername: String = "",
    var mobile: String = "",
    var create_date: String = "",
    var queuestatus: String = ""
)
