// Stand-in for ARouter's Postcard: a route path with the extras to start its activity with.
package com.alibaba.android.arouter.facade

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

class Postcard(val path: String) {
    val extras = Bundle()

    fun withString(key: String?, value: String?): Postcard {
        extras.putString(key, value)
        return this
    }

    fun withInt(key: String?, value: Int): Postcard {
        extras.putInt(key, value)
        return this
    }

    fun withSerializable(key: String?, value: Serializable?): Postcard {
        extras.putSerializable(key, value)
        return this
    }

    /**
     * Returns nothing here, while ARouter's Postcard.navigation() returns an Object result.
     */
    fun navigation() {
        ARouter.getInstance().navigation(null, this, -1)
    }

    fun navigation(activity: Activity?, requestCode: Int) {
        ARouter.getInstance().navigation(activity, this, requestCode)
    }
}
