package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * The shipper's header: photo, name, phone, number of sources, and the real-name and company
 * badges ("0" means not verified).
 */
data class SourceOfGoodsAuthMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var pic: String = "",
        var name: String = "",
        var mobile: String = "",
        var count: String = "",
        var idCardStatus: String? = null,
        var staffStatus: String? = null
    )
}
