/*
 * Envelope of a reply: text code and msg, untyped data defaulting to null.
 */
package com.example.yunmeibao.yunmeibao.mine.moudel

data class PersonalDataModel(
    var code: String = "",
    var msg: String = "",
    var data: Any? = null
)
