package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One freight line from a mine to a vender.
 */
data class ZhinengData(
    var mineName: String = "",
    var mineAddress: String = "",
    var venderName: String = "",
    var venderAddress: String = "",
    var updateDate: String = "",
    var type: String = "",
    var freight: String = ""
)
