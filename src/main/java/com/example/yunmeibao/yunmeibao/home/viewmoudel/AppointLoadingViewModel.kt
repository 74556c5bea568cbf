/*
 * Loads factory types for the loading booking in a lifecycle-bound rxLifeScope coroutine. A
 * loading dialog shows at the start and hides at the end. A reply with code "200" goes to
 * onSuccess, and any other code goes to onError. A thrown request error only shows a toast and
 * reaches neither callback.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.home.moudel.FactoryTypeMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

// 预约装货
class AppointLoadingViewModel : BaseViewModel() {

    /**
     * 厂家类型，失败时回调 onError
     */
    fun getFactoryType(map: Map<String, String>, callBackImp: AndCallBackImp<FactoryTypeMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://backend.example//app/appointmentLoading/getFactoryType")
                .addAll(map)
                .await<FactoryTypeMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                callBackImp.onError(moudel)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }
}
