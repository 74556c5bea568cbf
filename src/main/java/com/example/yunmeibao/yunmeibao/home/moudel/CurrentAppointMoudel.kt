/*
 * Current appointment reply; data stays null when the server sends none.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class CurrentAppointMoudel(
    var code: String = "",
    var msg: String = "",
    var data: CurrentAppointData? = null
)
