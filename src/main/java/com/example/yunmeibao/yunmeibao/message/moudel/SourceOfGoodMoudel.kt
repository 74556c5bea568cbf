/*
 * Envelope for a list of PopSourceData goods sources, with code and msg.
 */
package com.example.yunmeibao.yunmeibao.message.moudel

import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData

data class SourceOfGoodMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<PopSourceData> = mutableListOf()
)
