/*
 * Loading queue reply; data holds QueueinfoZhuang rows and is empty by default.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QueueZHMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<QueueinfoZhuang> = mutableListOf()
)
