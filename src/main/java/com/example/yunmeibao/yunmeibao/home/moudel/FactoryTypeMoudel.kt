/*
 * Factory type reply from getFactoryType; data is a list of names.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class FactoryTypeMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<String> = mutableListOf()
)
