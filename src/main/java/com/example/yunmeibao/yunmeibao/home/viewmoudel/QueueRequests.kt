/*
 * Suspend request helpers for queue and route checks, which a view model calls from inside its own
 * coroutine. Each one posts the map as JSON, awaits an EmptyDataMoudel, and sends "200" to
 * onSuccess and any other code to onError. They catch nothing, so a network or parse error goes to
 * the error handler of the calling coroutine, as in FragmentAllMoudeView.checkHasRoutItem.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

/**
 * 报到
 */
internal suspend fun checkInDetailRequest(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
    RxHttp.postJson("http://app.example//ymbAppointmentQueue/checkInDetail")
        .addAll(map).await<EmptyDataMoudel>().let {
            when (it.code) {
                "200" -> {
                    callBackImp.onSuccess(it)
                }
                else -> {
                    callBackImp.onError(it)
                }
            }
        }
}

/**
 * Same pattern as checkInDetailRequest against another queue endpoint. Because it is a suspend
 * function, it must run inside a coroutine.
 */
internal suspend fun hiddenNavRequest(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
    RxHttp.postJson("http://app.example//ymbAppointmentQueue/hiddenNav")
        .addAll(map).await<EmptyDataMoudel>().let {
            when (it.code) {
                "200" -> {
                    callBackImp.onSuccess(it)
                }
                else -> {
                    callBackImp.onError(it)
                }
            }
        }
}

/**
 * 厂家与煤矿之间是否有标准路线
 */
internal suspend fun checkHasRoutItemRequest(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
    RxHttp.postJson("http://app.example//app/ymbStandardRoute/checkHasRoutItem")
        .addAll(map).await<EmptyDataMoudel>().let {
            when (it.code) {
                "200" -> {
                    callBackImp.onSuccess(it)
                }
                else -> {
                    callBackImp.onError(it)
                }
            }
        }
}
