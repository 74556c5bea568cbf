package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * KouDun has no defaults, so neither has this envelope; Gson fills it from the reply.
 */
data class KouDunMoudel(var code: String, var msg: String, var data: KouDun)
