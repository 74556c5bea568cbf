package com.example.yunmeibao.yunmeibao.comm.moudel

/**
 * Stored box sizes of a vehicle, in metres.
 */
data class PopVehicleInfoWindowsMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Data = Data()
) {
    data class Data(
        var tiepiece: String = "",
        var length: String = "",
        var width: String = "",
        var boxheight: String = "",
        var height: String = ""
    )
}
