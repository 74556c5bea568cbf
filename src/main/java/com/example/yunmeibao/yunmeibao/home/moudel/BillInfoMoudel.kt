/*
 * Bill info reply with the bank card and freight account as strings, defaulting to empty.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class BillInfoMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var bankCard: String = "",
        var freightAccount: String = ""
    )
}
