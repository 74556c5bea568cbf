package com.example.yunmeibao.yunmeibao.comm.moudel

/**
 * The vehicle types a vender accepts, offered when a vehicle has no stored box sizes.
 */
data class PopPowerInfoMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<String> = mutableListOf()
)
