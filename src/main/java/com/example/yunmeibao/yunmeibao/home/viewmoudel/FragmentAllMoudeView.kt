/*
 * Posts JSON requests for the current-waybill screen and passes each parsed reply to an
 * AndCallBackImp. Each method launches one coroutine on rxLifeScope with four lambdas: the request
 * block, a handler for a thrown error, a start hook and a finally hook. Most start hooks call
 * showLoadingUI, and every finally hook calls hideLoadingUI. A reply whose code is the string
 * "200" goes to onSuccess. Any other code goes either to onError or only to a toast, depending on
 * the method. A thrown error is only toasted, so the caller gets no callback in that case.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.CurrentAppointMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.MoneyInfoMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PayParamMoudel
import com.example.yunmeibao.yunmeibao.message.viewmoudel.loadCarListBlock
import com.example.yunmeibao.yunmeibao.message.viewmoudel.operateRecordBlock
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

// 当前运单
class FragmentAllMoudeView : BaseViewModel() {

    /**
     * 账户余额
     */
    fun queryMoney(map: Map<String, String>, callBackImp: AndCallBackImp<MoneyInfoMoudel>) {
        // A non-"200" code only shows moudel.msg. Because onSuccess is the only callback here, a
        // caller waiting for the balance hears nothing when the query fails.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/yundaoYdTradingRecord/queryMoney")
                .addAll(map)
                .await<MoneyInfoMoudel>()
            // Success means exactly the string "200"; for example, "0" or "500" takes the toast
            // branch.
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 当前预约，失败时回调 onError
     */
    fun currentAppointment(map: Map<String, String>, callBackImp: AndCallBackImp<CurrentAppointMoudel>) {
        // Unlike queryMoney, a failure code reaches onError with the whole model and nothing is
        // toasted, so the caller decides what to show.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/currentAppointment")
                .addAll(map)
                .await<CurrentAppointMoudel>()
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

    /**
     * 不显示加载框
     */
    fun checkHasRoutItem(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // The request and the code check are in checkHasRoutItemRequest, which calls onSuccess or
        // onError itself. The start hook is empty, so no loading box appears, but the finally hook
        // still calls hideLoadingUI.
        rxLifeScope.launch({
            checkHasRoutItemRequest(map, callBackImp)
        }, {
            showToastUI(it.msg)
        }, {

        }, {
            hideLoadingUI()
        })
    }

    fun loadCarList(map: Map<String, String>, callBackImp: AndCallBackImp<AppointmentCarMoudel>) {
        // loadCarListBlock only builds the suspend block. The request is sent when launch runs it,
        // and that block sends "200" to onSuccess and any other code to onError.
        rxLifeScope.launch(loadCarListBlock(map, callBackImp), {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 中转换车前校验所选车辆，失败时回调 onError
     */
    fun checkSelect(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/checkSelect")
                .addAll(map)
                .await<EmptyDataMoudel>()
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

    /**
     * 支付金额
     */
    fun getPayParam(map: Map<String, String>, callBackImp: AndCallBackImp<PayParamMoudel>) {
        // As in queryMoney, a failure code shows only the server msg and no callback runs.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/getPayParam")
                .addAll(map)
                .await<PayParamMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 余额支付，失败时回调 onError
     */
    fun charging(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // This uses the same endpoint and the same handling as
        // FragmentYidaOwnerViewMoudel.charging.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/yundaoYdTradingRecord/charging")
                .addAll(map)
                .await<EmptyDataMoudel>()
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

    /**
     * 异常审核上报，失败时回调 onError
     */
    fun errorReporting(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://freight.example//app/appointmentunloading/errorReporting")
                .addAll(map)
                .await<EmptyDataMoudel>()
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

    /**
     * 生成磅单，url 由调用方给出
     */
    fun createPound(map: Map<String, String>, url: String, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // The whole endpoint comes from the caller. A failure code is toasted and no callback
        // runs.
        rxLifeScope.launch({
            val moudel = RxHttp.postJson(url)
                .addAll(map)
                .await<EmptyDataMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    /**
     * 记录用户操作，仅在成功时回调
     */
    fun operateRecord(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        // operateRecordBlock sends a non-"200" code to onError as well as "200" to onSuccess. The
        // empty start hook shows no loading box.
        rxLifeScope.launch(operateRecordBlock(map, callBackImp), {
            showToastUI(it.msg)
        }, {

        }, {
            hideLoadingUI()
        })
    }
}
