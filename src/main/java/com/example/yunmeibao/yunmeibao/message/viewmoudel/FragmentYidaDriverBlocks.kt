/*
 * Builds the suspend blocks that view models hand to rxLifeScope.launch as the request part. Each
 * function only captures the map and the callback and returns a lambda. Nothing is sent until that
 * lambda runs, and launching the same lambda again repeats the request. Every block posts the map
 * as JSON to its own endpoint, awaits a reply of its own model type and branches on the code.
 * Exceptions are left to the error handler given to launch.
 */
package com.example.yunmeibao.yunmeibao.message.viewmoudel

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.OneKeyModel
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.SourceOfGoodsAuthMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.MoneyInfoMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.YdWaybilldetailMoudel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import kotlinx.coroutines.CoroutineScope
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

/*
 * The request blocks that FragmentYidaDriverViewMoudel hands to rxLifeScope.launch: "200" goes to
 * onSuccess, any other code to onError.
 */

internal fun loadCarListBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<AppointmentCarMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://api.example//app/yundaoYdSourceOfGoods/getPlatenumList")
        .addAll(map).await<AppointmentCarMoudel>().let {
            // The match is on the exact string "200"; for example, "201" or "500" goes to onError.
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
 * Each block carries its full endpoint, and the hosts differ between blocks.
 */
internal fun takeOrderBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<EmptyDataMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdSourceOfGoods/takeOrder")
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

internal fun getServerCostPercentBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<EmptyDataMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdWaybill/getServerCostPercent")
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
 * The map is captured by reference, not copied. If a MutableMap is changed after the block is
 * built but before it runs, the changed entries are sent.
 */
internal fun applyFreightBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<EmptyDataMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdWaybill/applyFreight")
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
 * The in-projection lets a caller pass a callback typed with any supertype of OneKeyModel. The
 * reply is still parsed as OneKeyModel, so onSuccess and onError receive that subtype.
 */
internal fun quickAppointmentBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<in OneKeyModel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdWaybill/quickAppointment")
        .addAll(map).await<OneKeyModel>().let {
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
 * MoneyInfoMoudel here is the message-package alias of the home model, so one callback type serves
 * both this block and FragmentAllMoudeView.queryMoney. Unlike that method, a failure code here
 * goes to onError.
 */
internal fun getMoneyInfoBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<MoneyInfoMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdTradingRecord/getMoneyInfo")
        .addAll(map).await<MoneyInfoMoudel>().let {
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
 * YdWaybilldetailMoudel keeps data as Any?, so the caller must cast or convert it before use.
 */
internal fun getdetailBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<YdWaybilldetailMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdWaybill/getdetail")
        .addAll(map).await<YdWaybilldetailMoudel>().let {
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
 * FragmentAllMoudeView.operateRecord also launches this block, with no loading box at the start.
 */
internal fun operateRecordBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<EmptyDataMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://app.example//app/userOperate/operateRecord")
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

internal fun goodsDetailBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<PopSourceMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdSourceOfGoods/goodsDetail")
        .addAll(map).await<PopSourceMoudel>().let {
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
 * The reply is parsed as SourceOfGoodsAuthMoudel, not as the PopSourceMoudel used by
 * goodsDetailBlock.
 */
internal fun touxinagDetailBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<SourceOfGoodsAuthMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://freight.example//app/yundaoYdSourceOfGoods/touxinagDetail")
        .addAll(map).await<SourceOfGoodsAuthMoudel>().let {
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

internal fun getQueueMasterBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<QueueMasterMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://app.example//app/yundaoQueueMaster/getQueueMaster")
        .addAll(map).await<QueueMasterMoudel>().let {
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
 * This posts to the same host as loadCarListBlock. As in the other blocks, both outcomes reach the
 * callback, while thrown errors do not.
 */
internal fun checkHasPlateNumBlock(
    map: Map<String, String>,
    callBackImp: AndCallBackImp<EmptyDataMoudel>
): suspend CoroutineScope.() -> Unit = {
    RxHttp.postJson("http://api.example//app/appointmentunloading/checkHasPlatenum")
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
