/*
 * Wraps each customer-service and waybill endpoint in a method that posts the caller's map as a
 * JSON body, parses the reply with the matching SimpleParser subclass, and hands the model to an
 * AndCallBackImp. Every method launches a coroutine in rxLifeScope with four lambdas: the request
 * body, an error handler, a start hook and a finally hook. These show a loading dialog before the
 * request and hide it afterwards. The reply's code field decides the branch. A thrown failure
 * never reaches the callback and only shows a toast.
 */
package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import androidx.lifecycle.rxLifeScope
import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerModel
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerNewModel
import com.example.yunmeibao.yunmeibao.customer.moudel.Top5Question
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListGroupModel
import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListModel
import com.example.yunmeibao.yunmeibao.home.moudel.FeedbackModel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg
import rxhttp.await
import rxhttp.wrapper.param.RxHttp

// 客服相关数据处理类
class CustomerServiceViewModel : BaseViewModel() {

    // 获取常见问题列表
    fun getFiveQuestionList(map: Map<String, String>, callBackImp: AndCallBackImp<Top5Question>) {
        // The four arguments are the body, the error handler, the start hook and the finally hook,
        // in that order. The finally hook hides the loading dialog after success, a server error
        // code or a thrown failure alike.
        rxLifeScope.launch({
            val param = RxHttp.postJson("http://api.example//app/chat/getFiveQuestionList").addAll(map)
            // Suspends until the reply is parsed. A network or parse failure throws here, skips
            // the code check below, and ends in the throwable toast.
            val await = param.await(FiveQuestionListParser())
            // Code is compared as a string, so only exactly "200" counts as success. For example,
            // a reply with code "500" shows its msg as a toast, and the callback is never called.
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 发送信息
    fun sendChat(map: Map<String, String>, callBackImp: AndCallBackImp<AnswerModel>) {
        // Same flow as the question list, but it posts to the chat endpoint and parses into
        // AnswerModel.
        rxLifeScope.launch({
            val param = RxHttp.postJson("http://api.example//app/chat/chat").addAll(map)
            val await = param.await(SendChatParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 发送消息
    fun sendChatNew(map: Map<String, String>, callBackImp: AndCallBackImp<AnswerNewModel>) {
        rxLifeScope.launch({
            // Differs from sendChat only in its endpoint and in parsing into AnswerNewModel.
            val param = RxHttp.postJson("http://api.example//app/agent/chat").addAll(map)
            val await = param.await(SendChatNewParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 获取建议列表
    fun feedBackList(map: Map<String, String>, callBackImp: AndCallBackImp<FeedbackModel>) {
        rxLifeScope.launch({
            // Posts the caller's map to the feedback list endpoint and parses it into
            // FeedbackModel, with the same "200" check.
            val param = RxHttp.postJson("http://api.example//app/ymbFeedback/feedBackList").addAll(map)
            val await = param.await(FeedBackListParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 判断当前有没有关联车辆
    fun checkHasPlateNum(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val param = RxHttp.postJson("http://api.example//app/appointmentunloading/checkHasPlatenum").addAll(map)
            val await = param.await(CheckHasPlateNumParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                // Unlike most methods here, a non-"200" reply goes to onError with the parsed
                // model instead of a toast, so the caller decides how to handle it.
                callBackImp.onError(await)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 获取车辆关联列表
    fun loadCarList(map: Map<String, String>, callBackImp: AndCallBackImp<AppointmentCarMoudel>) {
        rxLifeScope.launch({
            val param = RxHttp.postJson("http://api.example//app/yundaoYdSourceOfGoods/getPlatenumList").addAll(map)
            val await = param.await(LoadCarListParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                // As in checkHasPlateNum, a non-"200" reply is passed to onError rather than
                // toasted.
                callBackImp.onError(await)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    /**
     * Posts the map to the dispathOrderBounty endpoint. It has no payload to parse, so onSuccess
     * receives an EmptyDataMoudel on code "200", and any other code shows msg as a toast.
     */
    fun dispathOrderBounty(map: Map<String, String>, callBackImp: AndCallBackImp<EmptyDataMoudel>) {
        rxLifeScope.launch({
            val param = RxHttp.postJson("http://api.example//app/yundaoYdSourceOfGoods/dispathOrderBounty").addAll(map)
            val await = param.await(DispathOrderBountyParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }


    // 获取运单列表
    fun getDispatchList(map: Map<String, String>, callBackImp: AndCallBackImp<DispatchListModel>) {
        rxLifeScope.launch({
            // Fetches a single waybill list into DispatchListModel, while getAllDispatchListGroup
            // below fetches grouped data into a different model.
            val param = RxHttp.postJson("http://api.example//app/yundaoYdWaybill/getDispatchList").addAll(map)
            val await = param.await(GetDispatchListParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }

    // 获取所有分组的运单数据
    fun getAllDispatchListGroup(
        map: Map<String, String>,
        callBackImp: AndCallBackImp<DispatchListGroupModel>
    ) {
        rxLifeScope.launch({
            // Parses into DispatchListGroupModel with the same "200" check, toast on any other
            // code, and loading hooks as the other methods.
            val param = RxHttp.postJson("http://api.example//app/yundaoYdWaybill/getAllDispatchListGroup").addAll(map)
            val await = param.await(GetAllDispatchListGroupParser())
            if (await.code == "200") {
                callBackImp.onSuccess(await)
            } else {
                showToastUI(await.msg)
            }
        }, { throwable ->
            showToastUI(throwable.msg)
        }, { showLoadingUI("数据加载中...", true) }, { hideLoadingUI() })
    }
}
