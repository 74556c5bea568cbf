/*
 * Upload reply; data.url is the string the server returns, empty by default.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class UploadPoundMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var url: String = ""
    )
}
