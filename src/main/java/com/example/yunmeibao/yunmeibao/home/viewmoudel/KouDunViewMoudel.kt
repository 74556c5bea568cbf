/*
 * Posts the caller's map as a JSON body to one of two endpoints and waits for a KouDunMoudel
 * reply. A reply whose code is "200" goes to the callback's onSuccess, and any other code goes to
 * onError. Each request runs through rxLifeScope.launch with four lambdas in a fixed order: the
 * request body, the error handler, a start step and an end step.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.home.moudel.KouDunMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

class KouDunViewMoudel : BaseViewModel() {


    //扣盾记录
    fun getKouDunDetail(
        map: MutableMap<String, String>,
        callBackImp: AndCallBackImp<KouDunMoudel>
    ) {
        rxLifeScope.launch({
            RxHttp.postJson("http://yundao.example//ymbJpushRecord/getKouDunDetail").addAll(map).await<KouDunMoudel>()
                .let {
                    // The code is matched as the exact string "200", so any other value is treated
                    // as a failure.
                    when (it.code) {
                        "200" -> {
                            callBackImp.onSuccess(it)
                        }
                        else -> {
                            callBackImp.onError(it)
                        }
                    }
                }
        }, {
            // Network or parsing exceptions land here, not in the callback, so the caller only
            // sees a toast.
            showToastUI(it.msg)
        }, {
            // 请求时，显示进度
            showLoadingUI("数据加载中...", true)
        }, {
            // 完成时，隐藏进度
            hideLoadingUI()
        })
    }

    /**
     * Uses the same flow as getKouDunDetail, differing only in the endpoint path.
     */
    fun getVenderNoticeDetail(
        map: MutableMap<String, String>,
        callBackImp: AndCallBackImp<KouDunMoudel>
    ) {
        rxLifeScope.launch({
            RxHttp.postJson("http://yundao.example//ymbJpushRecord/getVenderNoticeDetail").addAll(map).await<KouDunMoudel>()
                .let {
                    when (it.code) {
                        "200" -> {
                            callBackImp.onSuccess(it)
                        }
                        else -> {
                            callBackImp.onError(it)
                        }
                    }
                }
        }, {
            showToastUI(it.msg)
        }, {
            // 请求时，显示进度
            showLoadingUI("数据加载中...", true)
        }, {
            // 完成时，隐藏进度
            hideLoadingUI()
        })
    }
}
