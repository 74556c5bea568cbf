/*
 * Envelope for account movement records; data starts as an empty list.
 */
package com.example.yunmeibao.yunmeibao.message.moudel

data class TradingRecordMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<TradingRecordData> = mutableListOf()
)
