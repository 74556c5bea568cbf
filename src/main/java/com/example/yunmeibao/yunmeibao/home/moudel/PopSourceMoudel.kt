/*
 * Single goods source reply; data is null when the server sends none.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class PopSourceMoudel(
    var code: String = "",
    var msg: String = "",
    var data: PopSourceData? = null
)
