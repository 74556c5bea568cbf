/*
 * Weight note OCR reply; data is untyped and null by default.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class weightNoteOcr(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
