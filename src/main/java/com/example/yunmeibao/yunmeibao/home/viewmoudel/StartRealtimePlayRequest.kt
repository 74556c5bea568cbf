/*
 * This suspend function sends a GET request: deviceNum is appended as the clientId query value,
 * and the map entries are added as further parameters. The function waits for a VedioManagerMoudel
 * reply and passes it to onSuccess when its code is "200", or to onError otherwise. It shows no
 * loading state and catches nothing, so exceptions reach the calling coroutine.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import com.example.yunmeibao.yunmeibao.mine.moudel.VedioManagerMoudel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

internal suspend fun startRealtimePlayRequest(
    deviceNum: String,
    map: MutableMap<String, String>,
    callBackImp: AndCallBackImp<VedioManagerMoudel>
) {
    RxHttp.get("http://203.0.113.32:96/api/screenMonitor/realtime/videoList2?channelNo=1&streamType=1&clientId=" + deviceNum)
        .addAll(map).await<VedioManagerMoudel>().let {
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
