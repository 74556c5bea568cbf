package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * Car list reply; data defaults to empty, so a missing list binds no rows.
 */
data class AppointmentCarMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<AppointmentCar> = mutableListOf()
)
