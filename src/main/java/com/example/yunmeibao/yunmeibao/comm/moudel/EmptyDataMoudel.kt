package com.example.yunmeibao.yunmeibao.comm.moudel

/**
 * Envelope of the requests whose callers read at most data.code, data.url and abnormal_remark.
 */
data class EmptyDataMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data(),
    var abnormal_remark: String? = null
) {
    data class Data(
        var code: String? = null,
        var url: String? = null
    )
}
