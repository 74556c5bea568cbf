/*
 * Response envelope for the waybill list: code, msg and SourceManagerData entries.
 */
package com.example.yunmeibao.yunmeibao.message.moudel

data class SourceManagerMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<SourceManagerData> = mutableListOf()
)
