/*
 * One transport record: vender, goods, companies and unloading address, with all dates kept as
 * plain strings.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class TransportData(
    var venderName: String = "",
    var createDate: String = "",
    var goodsName: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var companyName: String = "",
    var commisionVenderName: String = "",
    var unloadingAddress: String = ""
)
