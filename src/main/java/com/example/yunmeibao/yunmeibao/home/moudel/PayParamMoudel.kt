/*
 * Payment parameter reply; data.money holds the amount as text.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class PayParamMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var money: String = ""
    )
}
