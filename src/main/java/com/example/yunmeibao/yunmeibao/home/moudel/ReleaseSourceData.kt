package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

/**
 * A factory, supply unit, mine or loading address picked for a new goods source; each pick fills
 * only its own fields. coord is a "lng,lat" string.
 */
data class ReleaseSourceData(
    var id: String = "",
    var vendername: String = "",
    var companyname: String = "",
    var mineId: String = "",
    var mineralName: String = "",
    var attribute: String = "",
    var mineAddress: String = "",
    var address: String = "",
    var province: String = "",
    var city: String = "",
    var areas: String = "",
    var coord: String = ""
) : Serializable
