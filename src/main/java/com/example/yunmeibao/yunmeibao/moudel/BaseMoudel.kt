package com.example.yunmeibao.yunmeibao.moudel

/**
 * Response envelope: code and msg as Strings ("200" is success), data the payload. Open, so that
 * the typed envelopes of one request can share it.
 */
open class BaseMoudel<T>(
    var code: String = "",
    var msg: String = "",
    var data: T? = null
)
