/*
 * Handles the result of the location permission request started by
 * FragmentYidaDriver.setUserVisibleHint. On grant it calls loadLocation; on denial it shows a
 * toast and stores the flag that blocks later requests.
 */
package com.example.yunmeibao.yunmeibao.message.fragment

import com.example.yunmeibao.yunmeibao.utils.Utils
import com.permissionx.guolindev.callback.RequestCallback
import com.tencent.mmkv.MMKV

internal class SetUserVisibleHintCallback(private val driver: FragmentYidaDriver) :
    RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            driver.loadLocation()
        } else {
            Utils.ToastNewLong("您拒绝了定位权限")
            //记录用户拒绝了定位，之后不再请求
            MMKV.defaultMMKV().putString("dingwei_quan", "0")
        }
    }
}
