/*
 * Reply with one queue entry; data is null when absent.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QueueDetailXHMoudel(
    var code: String = "",
    var msg: String = "",
    var data: QueueDetailXHData? = null
)
