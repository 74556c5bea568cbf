package com.example.yunmeibao.yunmeibao.message.moudel

/**
 * The balance reply has one shape whichever view model asks for it.
 */
typealias MoneyInfoMoudel = com.example.yunmeibao.yunmeibao.home.moudel.MoneyInfoMoudel
