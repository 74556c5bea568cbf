// Stand-in for kotlinmvputils' rxhttp error helpers: the user message of a failed request.
package com.mtjsoft.www.kotlinmvputils.rxhttp.error

import com.google.gson.JsonParseException
import rxhttp.wrapper.exception.HttpStatusCodeException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

val Throwable.msg: String
    get() = when (this) {
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络请求超时"
        is HttpStatusCodeException -> "服务器错误（$statusCode）"
        is JsonParseException -> "数据解析失败"
        else -> message ?: javaClass.simpleName
    }
