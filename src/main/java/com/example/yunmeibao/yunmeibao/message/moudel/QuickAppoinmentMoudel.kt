package com.example.yunmeibao.yunmeibao.message.moudel

import com.example.yunmeibao.yunmeibao.moudel.BaseMoudel

/**
 * Reply of the quick appointment; OneKeyModel extends it, so callbacks typed with this class or
 * with BaseMoudel<Any> take that reply.
 */
open class QuickAppoinmentMoudel : BaseMoudel<Any>()
