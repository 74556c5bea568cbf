/*
 * Wraps the app's backend calls for waybills, goods sources, payments, bank cards, queue settings
 * and home-screen messages, each as one coroutine started in the ViewModel's rxLifeScope. Every
 * method follows the same four-part shape: a request block, an error handler that toasts the
 * thrown error's message, a start hook that usually shows a cancellable loading dialog, and a
 * finally hook that hides it. Some methods build the request inline with RxHttp, checking the
 * server's `code` field before calling back; others hand over a block built by a matching
 * `...Block` function. Results reach the screen only through the AndCallBackImp passed in.
 */
package com.example.yunmeibao.yunmeibao.message.viewmoudel

import androidx.lifecycle.rxLifeScope

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.HomeMsgMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.NoticeFlagMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.OneKeyModel
import com.example.yunmeibao.yunmeibao.home.moudel.OwnerTopMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.QueueMasterMoudel
import com.example.yunmeibao.yunmeibao.home.moudel.SourceOfGoodsAuthMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.MoneyInfoMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.SourceOfGoodMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.TradingRecordMoudel
import com.example.yunmeibao.yunmeibao.message.moudel.YdWaybilldetailMoudel
import com.example.yunmeibao.yunmeibao.mine.moudel.BankCardMoudel
import com.example.yunmeibao.yunmeibao.mine.moudel.PersonalDataModel
import com.mtjsoft.www.kotlinmvputils.base.BaseViewModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.mtjsoft.www.kotlinmvputils.rxhttp.error.msg

import java.io.File

import rxhttp.await
import rxhttp.wrapper.param.RxHttp

/**
 * Keeps no fields of its own, so calls are independent and may overlap; each one shows and hides
 * the same shared loading dialog through BaseViewModel.
 */
class FragmentYidaDriverViewMoudel : BaseViewModel() {

    /**
     * The request body comes from loadCarListBlock; this method only adds the shared toast,
     * loading and hide hooks around it.
     */
    fun loadCarList(map: Map<String, String>,callBackImp: AndCallBackImp<AppointmentCarMoudel>){
        // The launch arguments are, in order, the block, the handler for a thrown error, the start
        // hook and the finally hook; a thrown error is only toasted and never reaches callBackImp.
        rxLifeScope.launch(loadCarListBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            // The second argument set to true is passed with the loading text on every call in
            // this class that shows the dialog.
            showLoadingUI("数据加载中...",true)
        },{
            // Runs after success or failure, so the dialog does not stay on screen when the
            // request throws.
            hideLoadingUI()
        })
    }

    fun takeOrder(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch(takeOrderBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Posts the map as a JSON body and unlike most inline methods here reports a non-200 code to
     * both the toast and callBackImp.onError, so the caller can stop a refresh or show an empty
     * list.
     */
    fun driverwWaybillList(map: Map<String, String>, callBackImp: AndCallBackImp<SourceManagerMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdWaybill/driverwWaybillList")
                .addAll(map)
                .await<SourceManagerMoudel>()
            // The status is compared as the string "200"; any other value, including a null or
            // numeric-looking variant, takes the else branch.
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else -> {
                    showToastUI(mbaseResult.msg)
                    callBackImp.onError(mbaseResult)
                }
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Sends one multipart form whose file part is named "image" and built from filePath; on a
     * non-200 code the caller gets only a toast, with no onError.
     */
    fun uploadImage(filePath: String, callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch({
            // postForm rather than postJson, because a file part needs a form body.
            val mbaseResult = RxHttp.postForm ("http://freight.example//app/pic/uploadPic")
                .addFile("image", File(filePath))
                .await<EmptyDataMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Thin wrapper: the request and result handling live in getServerCostPercentBlock.
     */
    fun getServerCostPercent(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch(getServerCostPercentBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    fun applyFreight(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch(applyFreightBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * The `in` projection lets a callback typed for OneKeyModel or any supertype of it be passed.
     */
    fun  quickAppointment(map: Map<String, String>,callBackImp: AndCallBackImp<in OneKeyModel>){
        rxLifeScope.launch(quickAppointmentBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * On a non-200 code only a toast is shown, so a caller waiting on callBackImp hears nothing
     * back.
     */
    fun getNoticeFlag(map: Map<String, String>,callBackImp: AndCallBackImp<NoticeFlagMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/appointmentunloading/getNoticeFlag")
                .addAll(map)
                .await<NoticeFlagMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    fun getTradingRecord(map: Map<String, String>,callBackImp: AndCallBackImp<TradingRecordMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdTradingRecord/getTradingRecord")
                .addAll(map)
                .await<TradingRecordMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Thin wrapper around getMoneyInfoBlock with the standard toast and loading hooks.
     */
    fun getMoneyInfo(map: Map<String, String>,callBackImp: AndCallBackImp<MoneyInfoMoudel>){
        rxLifeScope.launch(getMoneyInfoBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Sends the map as form fields rather than JSON, unlike the other inline list requests here.
     */
    fun loadBankCardList(map: Map<String, String>,callBackImp: AndCallBackImp<BankCardMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postForm ("http://freight.example//app/ymbBankcard/selectBank")
                .addAll(map)
                .await<BankCardMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    fun getdetail(map: Map<String, String>,callBackImp: AndCallBackImp<YdWaybilldetailMoudel>){
        rxLifeScope.launch(getdetailBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Same request shape as gethallSourceOfGood and getOrderList, which also decode into
     * SourceOfGoodMoudel; they differ in path and in failure handling.
     */
    fun getTwoSourceOfGood(map: Map<String, String>,callBackImp: AndCallBackImp<SourceOfGoodMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdDispatchSourceOfGoods/getTwoSourceOfGoods")
                .addAll(map)
                .await<SourceOfGoodMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    fun gethallSourceOfGood(map: Map<String, String>,callBackImp: AndCallBackImp<SourceOfGoodMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdSourceOfGoods/sourceOfGoodsHall")
                .addAll(map)
                .await<SourceOfGoodMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Like driverwWaybillList, a non-200 code is both toasted and passed to callBackImp.onError.
     */
    fun getOrderList(map: Map<String, String>,callBackImp: AndCallBackImp<SourceOfGoodMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdSourceOfGoods/getOrderList")
                .addAll(map)
                .await<SourceOfGoodMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else -> {
                    showToastUI(mbaseResult.msg)
                    callBackImp.onError(mbaseResult)
                }
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Starts without a loading dialog, yet the finally hook still calls hideLoadingUI, which can
     * close a dialog opened by another request still in flight.
     */
    fun operateRecord(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch(operateRecordBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            // no loading indicator for this request
        },{
            hideLoadingUI()
        })
    }
    fun goodsDetail(map: Map<String, String>,callBackImp: AndCallBackImp<PopSourceMoudel>){
        rxLifeScope.launch(goodsDetailBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Decodes straight into PersonalDataModel and checks its own code field, so that model must
     * carry code and msg like the others.
     */
    fun getPersonalData(map: Map<String, String>, callBackImp: AndCallBackImp<PersonalDataModel>){
        rxLifeScope.launch({
            val model = RxHttp.postJson ("http://freight.example//app/sysUser/getPersonalData")
                .addAll(map)
                .await<PersonalDataModel>()
            when (model.code) {
                "200" -> {
                    callBackImp.onSuccess(model)
                }
                else ->
                    showToastUI(model.msg)
            }
        },{
            // Here the thrown error is the implicit `it`; the behaviour matches the `{it -> ...}`
            // handlers elsewhere.
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * Loads the home carousel with no loading dialog, so it can refresh in the background; a
     * non-200 code is only toasted.
     */
    fun loadMsg(map: Map<String, String>, callBackImp: AndCallBackImp<HomeMsgMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdWaybill/carousel")
                .addAll(map)
                .await<HomeMsgMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            // no loading indicator for this request
        },{
            hideLoadingUI()
        })
    }

    /**
     * Like loadMsg, runs without a dialog and decodes the shipper's top loop into OwnerTopMoudel.
     */
    fun loadMsgOwner(map: Map<String, String>,callBackImp: AndCallBackImp<OwnerTopMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdSourceOfGoods/shipperTopLoop")
                .addAll(map)
                .await<OwnerTopMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            // no loading indicator for this request
        },{
            hideLoadingUI()
        })
    }
    /**
     * Thin wrapper; the request and how its result reaches callBackImp live in
     * touxinagDetailBlock.
     */
    fun touxinagDetail(map: Map<String, String>, callBackImp: AndCallBackImp<SourceOfGoodsAuthMoudel>){
        rxLifeScope.launch(touxinagDetailBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * A rejected delete is only toasted, so the caller should not expect onError to fire before it
     * refreshes.
     */
    fun deleteGoodSource(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoYdSourceOfGoods/deleteGoodSource")
                .addAll(map)
                .await<EmptyDataMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Saves the queue settings in the map; on success the callback gets an EmptyDataMoudel whose
     * only useful parts are its code and message.
     */
    fun saveQueueMaster(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch({
            val mbaseResult = RxHttp.postJson ("http://freight.example//app/yundaoQueueMaster/saveQueueMaster")
                .addAll(map)
                .await<EmptyDataMoudel>()
            when (mbaseResult.code) {
                "200" -> {
                    callBackImp.onSuccess(mbaseResult)
                }
                else ->
                    showToastUI(mbaseResult.msg)
            }
        },{it ->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
    /**
     * Reads the queue settings that saveQueueMaster writes; the work happens in
     * getQueueMasterBlock.
     */
    fun getQueueMaster(map: Map<String, String>,callBackImp: AndCallBackImp<QueueMasterMoudel>){
        rxLifeScope.launch(getQueueMasterBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }

    /**
     * The check itself lives in checkHasPlateNumBlock; this method adds the toast on a thrown
     * error and the loading dialog.
     */
    fun checkHasPlateNum(map: Map<String, String>,callBackImp: AndCallBackImp<EmptyDataMoudel>){
        rxLifeScope.launch(checkHasPlateNumBlock(map,callBackImp),{it->
            showToastUI(it.msg)
        },{
            showLoadingUI("数据加载中...",true)
        },{
            hideLoadingUI()
        })
    }
}
