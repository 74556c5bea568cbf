package com.example.yunmeibao.yunmeibao

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

/**
 * Sets up the router, utilcode and MMKV before any screen runs.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        Utils.init(this)
        MMKV.initialize(this)
    }
}
