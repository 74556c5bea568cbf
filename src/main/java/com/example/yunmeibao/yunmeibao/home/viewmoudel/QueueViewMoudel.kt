/*
 * Wraps the queue and loading-appointment HTTP endpoints for the UI, each method launching one
 * request in rxLifeScope with four lambdas: the request body, an error handler, a start hook and
 * an end hook. Most bodies send a GET or JSON POST with the caller's map added as parameters,
 * await a typed model and hand it to the callback only when its code is "200". Otherwise they show
 * the server message as a toast. Thrown exceptions are shown as a toast too. The start hook
 * usually shows the loading dialog, and the end hook always hides it.
 */
package com.example.yunmeibao.yunmeibao.home.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueCallNumMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueDetailXHMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueDetailZHMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueZHMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import com.tencent.mmkv.MMKV
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

class QueueViewMoudel : BaseViewModel() {

    /**
     * 当前用户的排队信息
     */
    fun getQueueXH(map: Map<String, String>, callBackImp: AndCallBackImp<QueueMoudel>) {
        rxLifeScope.launch({
            // The user id comes from the default MMKV store under "user_id". If it was never
            // saved, the query carries an empty userId. Entries in the map are appended as extra
            // query parameters.
            val moudel = RxHttp.get("http://app.example//ymbAppointmentQueue/appointQueue_app?userId=" + MMKV.defaultMMKV().getString("user_id", ""))
                .addAll(map)
                .await<QueueMoudel>()
            // The code is compared as the string "200". Any other value skips onSuccess and only
            // shows a toast, so the caller receives no callback on failure.
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                showToastUI(moudel.msg)
            }
        }, {
            // Runs when the request or parsing throws. The msg extension turns the throwable into
            // a readable message.
            showToastUI(it.msg)
        }, {
            // Runs before the body, so the dialog is visible for the whole request.
            showLoadingUI("数据加载中...", true)
        }, {
            // Runs after both the success path and the error path, so the dialog never stays open.
            hideLoadingUI()
        })
    }

    /**
     * 当前用户的装货预约
     */
    fun getQueueZH(map: Map<String, String>, callBackImp: AndCallBackImp<QueueZHMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.get("http://app.example//ymbAppointmentLoading/getAppointmentLoadingByUserid?userId=" + MMKV.defaultMMKV().getString("user_id", ""))
                .addAll(map)
                .await<QueueZHMoudel>()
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
     * 排队详情
     */
    fun getQueueXHdetail(map: Map<String, String>, callBackImp: AndCallBackImp<QueueDetailXHMoudel>, recordId: String) {
        rxLifeScope.launch({
            // recordId is appended directly as the last path segment, so the caller must pass the
            // record's id. An empty id leaves the path ending in a slash.
            val moudel = RxHttp.get("http://app.example//ymbAppointmentQueue/appointQueueDetails_app/" + recordId)
                .addAll(map)
                .await<QueueDetailXHMoudel>()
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
     * 装货预约详情
     */
    fun getQueueZHdetail(map: Map<String, String>, callBackImp: AndCallBackImp<QueueDetailZHMoudel>, recordId: String) {
        rxLifeScope.launch({
            val moudel = RxHttp.get("http://app.example//ymbAppointmentLoading/getAppointmentLoadingDetailsByUserid/" + recordId)
                .addAll(map)
                .await<QueueDetailZHMoudel>()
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
     * 排队叫号
     */
    fun getQueueCallNumXH(map: Map<String, String>, callBackImp: AndCallBackImp<QueueCallNumMoudel>, recordId: String) {
        rxLifeScope.launch({
            // Queue and loading call-number requests both parse into QueueCallNumMoudel, so one
            // screen can handle either response.
            val moudel = RxHttp.get("http://app.example//ymbAppointmentQueue/appointQueueCallNumber/" + recordId)
                .addAll(map)
                .await<QueueCallNumMoudel>()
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
     * 装货排队叫号
     */
    fun getQueueCallNumZH(map: Map<String, String>, callBackImp: AndCallBackImp<QueueCallNumMoudel>, recordId: String) {
        rxLifeScope.launch({
            val moudel = RxHttp.get("http://app.example//ymbAppointmentLoading/appointLoadingQueueCallNumber/" + recordId)
                .addAll(map)
                .await<QueueCallNumMoudel>()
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
     * 报到
     */
    fun checkInDetail(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({

            // Request and response handling is delegated to checkInDetailRequest with the same map
            // and callback. Anything it throws still reaches the toast handler below.
            checkInDetailRequest(map, callBackImp)

        }, {
            showToastUI(it.msg)
        }, {
            showLoadingUI("数据加载中...", true)
        }, {
            hideLoadingUI()
        })
    }

    fun hiddenNav(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({

            // Same wrapper pattern as checkInDetail, delegating to hiddenNavRequest.
            hiddenNavRequest(map, callBackImp)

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
        rxLifeScope.launch({

            // The start hook below is empty, so no dialog appears. The end hook still calls
            // hideLoadingUI.
            checkHasRoutItemRequest(map, callBackImp)

        }, {
            showToastUI(it.msg)
        }, {

        }, {
            hideLoadingUI()
        })
    }


    /**
     * 排队主数据，失败时回调 onError
     */
    fun getQueueMaster(map: Map<String, String>, callBackImp: AndCallBackImp<QueueMasterMoudel>) {
        rxLifeScope.launch({
            // postJson sends the map entries as fields of a JSON body instead of query parameters.
            val moudel = RxHttp.postJson("http://app.example//app/yundaoQueueMaster/getQueueMaster")
                .addAll(map)
                .await<QueueMasterMoudel>()
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            } else {
                // Unlike the queue methods, a non-200 model is passed to onError. The caller
                // decides how to report it, and no toast is shown.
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
     * 记录用户操作，仅在成功时回调
     */
    fun operateRecord(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val moudel = RxHttp.postJson("http://app.example//app/userOperate/operateRecord")
                .addAll(map)
                .await<EmptyDataMoudel>()
            // A non-200 response produces neither a callback nor a toast, so failures surface only
            // when the request throws.
            if (moudel.code == "200") {
                callBackImp.onSuccess(moudel)
            }
        }, {
            showToastUI(it.msg)
        }, {

        }, {
            hideLoadingUI()
        })
    }

}
