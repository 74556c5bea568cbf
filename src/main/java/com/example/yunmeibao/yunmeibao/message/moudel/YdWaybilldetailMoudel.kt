/*
 * Waybill detail envelope whose data stays untyped and may be null.
 */
package com.example.yunmeibao.yunmeibao.message.moudel

data class YdWaybilldetailMoudel(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
