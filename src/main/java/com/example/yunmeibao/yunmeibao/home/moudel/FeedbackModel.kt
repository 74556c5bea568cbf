/*
 * Feedback reply where only code and msg are typed; data is untyped.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class FeedbackModel(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
