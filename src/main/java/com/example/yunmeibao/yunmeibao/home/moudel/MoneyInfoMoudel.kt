package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * data.enabled is the usable balance as text.
 */
data class MoneyInfoMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var enabled: String = ""
    )
}
