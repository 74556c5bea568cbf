package com.example.yunmeibao.yunmeibao.home.moudel

import com.example.yunmeibao.yunmeibao.message.moudel.QuickAppoinmentMoudel

/**
 * Reply of the one-key (quick) appointment.
 */
class OneKeyModel : QuickAppoinmentMoudel()
