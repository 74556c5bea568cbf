/*
 * Queue call reply; only code and msg are typed, and data is untyped.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QueueCallNumMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
