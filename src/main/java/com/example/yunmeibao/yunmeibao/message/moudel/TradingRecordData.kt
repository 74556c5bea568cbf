package com.example.yunmeibao.yunmeibao.message.moudel

/**
 * One account movement; addOrSub "1" adds money, "2" takes it away.
 */
data class TradingRecordData(
    var type: String = "",
    var platenum: String = "",
    var createDate: String = "",
    var remark: String = "",
    var ydId: String = "",
    var addOrSub: String = "",
    var money: String = ""
)
