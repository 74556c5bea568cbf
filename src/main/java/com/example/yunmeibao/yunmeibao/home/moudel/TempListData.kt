package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

/**
 * Vehicle counts of a goods source by stage.
 */
data class TempListData(
    var allCount: String = "",
    var daiyuyue: String = "",
    var yunshu: String = "",
    var yijiesuan: String = "",
    var shibai: String = ""
) : Serializable
