/*
 * Notice flag reply; data is untyped and null when absent.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class NoticeFlagMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
