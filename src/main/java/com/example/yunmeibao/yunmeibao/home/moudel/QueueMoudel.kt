/*
 * Queue list reply; its entries have the type that QueueXHAdapter binds.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QueueMoudel(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<QueueDetailXHData> = mutableListOf()
)
